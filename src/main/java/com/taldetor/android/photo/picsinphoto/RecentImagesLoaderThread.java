package com.taldetor.android.photo.picsinphoto;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

import garteto.util.BitmapLoader;
import garteto.util.DelayUtils;

class RecentImagesLoaderThread extends Thread
{
  final FirstActivity activity;

  RecentImagesLoaderThread(FirstActivity paramFirstActivity)
  {
    this.activity = paramFirstActivity;
  }

  @Override
  public void run()
  {
    // Fresh lists on every run; each kept file adds one entry to all three lists, keeping their
    // indexes aligned.
    this.activity.bitmaps = new ArrayList();
    this.activity.paths = new ArrayList();
    this.activity.extras = new ArrayList();
    try {
    	File localFile1 = DelayUtils.getFile(this.activity.getString(2131296416) + "/" + this.activity.getString(2131296417), "");
    	File[] arrayOfFile = localFile1.listFiles();
    	if (arrayOfFile.length > 0)
    		this.activity.runOnUiThread(new ShowProgressRunnable(this));
    	// newest files first
    	if (arrayOfFile != null)
    		for (int i = 0; i < arrayOfFile.length; i++)
    			for (int j = i; j < arrayOfFile.length; j++)
    				if (arrayOfFile[j].lastModified() > arrayOfFile[i].lastModified())
    				{
    					File localFile2 = arrayOfFile[i];
    					arrayOfFile[i] = arrayOfFile[j];
    					arrayOfFile[j] = localFile2;
    				}
    	ImageSizeMap localObject = null;
    	Bitmap localBitmap1;
    	for (int k = 0; ; k++)
		{
    		if (k >= arrayOfFile.length)
    			break;
    		String str2 = arrayOfFile[k].getAbsolutePath();
    		try
			{
    			// names carrying "_w<width>_h<height>" are loaded with their stored size
    			if ((str2.indexOf("_w") == -1) || (str2.indexOf("_h") == -1))
    				localBitmap1 = null;
    			else
    			{
    				// For "pic_w640_h480", width is 640, read from after "_w" to the last "_", and
    				// height is 480, read after "_h".
    				int m = Integer.parseInt(str2.substring(str2.indexOf("_w") + 2, str2.lastIndexOf("_")));
    				int n = Integer.parseInt(str2.substring(str2.indexOf("_h") + 2, str2.length()));
    				localObject = new ImageSizeMap(this, m, n, str2);
    				// With thumbSize 100 the arguments are 120, 120, 100, 100.
    				localBitmap1 = BitmapLoader.loadScaledBitmap(localObject, this.activity.thumbSize + 20, this.activity.thumbSize + 20, this.activity.thumbSize, this.activity.thumbSize, 0);
    			}
			}
    		catch (Exception localException2)
			{
        		localException2.printStackTrace();
        		localBitmap1 = null;
			}
    		// Falls back to decoding by path; a file that still fails is skipped in all three
    		// lists.
    		if (localBitmap1 == null)
    		{
    			try
    			{
    				Bitmap localBitmap2 = BitmapLoader.loadScaledBitmap(arrayOfFile[k].getAbsolutePath(), this.activity.thumbSize + 20, this.activity.thumbSize + 20, this.activity.thumbSize, this.activity.thumbSize, 0);
    				localBitmap1 = localBitmap2;
    			}
        		catch (Exception localException3)
    			{
        			localException3.printStackTrace();
        			localBitmap1 = null;
    			}
    			if (localBitmap1 == null)
    				continue;
    			this.activity.bitmaps.add(localBitmap1);
    			this.activity.paths.add(arrayOfFile[k].getAbsolutePath());
    			this.activity.extras.add(null);
    			continue;
    		}
    		this.activity.bitmaps.add(localBitmap1);
    		this.activity.paths.add(arrayOfFile[k].getAbsolutePath());
    		this.activity.extras.add(localObject);
		}
	}
    catch (Exception localException1)
    {
    	localException1.printStackTrace();
	}
    // Runs even after an error, so the gallery shows whatever loaded.
    this.activity.runOnUiThread(new GallerySetupRunnable(this));
  }
}
