/*
 * Loads thumbnails for the app's recent images folder on a background thread. It resets the first
 * activity's three parallel lists of bitmaps, paths and extras, sorts the files newest first,
 * decodes each file at thumbnail size, and appends one entry to each list per success. Progress is
 * shown on the UI thread when files exist, and gallery setup is posted at the end even after a
 * caught exception.
 */
package com.taldetor.android.photo.picsinphoto;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

import garteto.util.BitmapLoader;
import garteto.util.DelayUtils;

class RecentImagesLoaderThread extends Thread
{
  final FirstActivity activity;

  RecentImagesLoaderThread(FirstActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // The lists are replaced before any file is read, so the gallery sees only this run's results.
    this.activity.bitmaps = new ArrayList();
    this.activity.paths = new ArrayList();
    this.activity.extras = new ArrayList();
    try {
    	File dir = DelayUtils.getFile(this.activity.getString(2131296416) + "/" + this.activity.getString(2131296417), "");
    	File[] files = dir.listFiles();
    	if (files.length > 0)
    		this.activity.runOnUiThread(new ShowProgressRunnable(this));
    	// newest files first
    	if (files != null)
    		for (int i = 0; i < files.length; i++)
    			for (int j = i; j < files.length; j++)
    				if (files[j].lastModified() > files[i].lastModified())
    				{
    					// A swap happens whenever a later file is newer, which leaves position i
    					// holding the newest remaining file and gives descending lastModified
    					// order.
    					File tmp = files[i];
    					files[i] = files[j];
    					files[j] = tmp;
    				}
    	ImageSizeMap sizeMap = null;
    	Bitmap bitmap;
    	for (int k = 0; ; k++)
		{
    		if (k >= files.length)
    			break;
    		String path = files[k].getAbsolutePath();
    		try
			{
    			// names carrying "_w<width>_h<height>" are loaded with their stored size
    			if ((path.indexOf("_w") == -1) || (path.indexOf("_h") == -1))
    				bitmap = null;
    			else
    			{
    				// For a path ending img_w640_h480, width is the text between _w and the last
    				// underscore (640) and height is the text after _h to the end (480). A name
    				// that fails to parse throws and falls back to the plain decode.
    				int m = Integer.parseInt(path.substring(path.indexOf("_w") + 2, path.lastIndexOf("_")));
    				int n = Integer.parseInt(path.substring(path.indexOf("_h") + 2, path.length()));
    				sizeMap = new ImageSizeMap(this, m, n, path);
    				// The first size pair is thumbSize plus 20 and the second is thumbSize itself.
    				bitmap = BitmapLoader.loadScaledBitmap(sizeMap, this.activity.thumbSize + 20, this.activity.thumbSize + 20, this.activity.thumbSize, this.activity.thumbSize, 0);
    			}
			}
    		catch (Exception e)
			{
        		e.printStackTrace();
        		bitmap = null;
			}
    		// When the sized load fails, or the name lacks the markers, the file is decoded by
    		// path alone and stored with null extras.
    		if (bitmap == null)
    		{
    			try
    			{
    				Bitmap fallbackBitmap = BitmapLoader.loadScaledBitmap(files[k].getAbsolutePath(), this.activity.thumbSize + 20, this.activity.thumbSize + 20, this.activity.thumbSize, this.activity.thumbSize, 0);
    				bitmap = fallbackBitmap;
    			}
        		catch (Exception e)
    			{
        			e.printStackTrace();
        			bitmap = null;
    			}
    			// A file that still yields no bitmap is skipped in all three lists, which keeps
    			// them aligned.
    			if (bitmap == null)
    				continue;
    			this.activity.bitmaps.add(bitmap);
    			this.activity.paths.add(files[k].getAbsolutePath());
    			this.activity.extras.add(null);
    			continue;
    		}
    		this.activity.bitmaps.add(bitmap);
    		this.activity.paths.add(files[k].getAbsolutePath());
    		// sizeMap was set in this same pass, because a non-null bitmap here came from the
    		// sized branch.
    		this.activity.extras.add(sizeMap);
		}
	}
    catch (Exception e)
    {
    	e.printStackTrace();
	}
    // Posted after the try block, so the gallery is set up even when listing or sorting throws.
    this.activity.runOnUiThread(new GallerySetupRunnable(this));
  }
}
