/*
 * Grid adapter for Picasa photos that builds each cell once per position and keeps it in a
 * fixed-size array. Each new cell shows a placeholder bitmap and starts an ImageDownloadThread,
 * which later posts the thumbnail through the UiPoster. Cells far behind the current position are
 * released to limit memory use.
 */
package com.taldetor.android.picasa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.model.PicasaPhoto;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter
{
    private Context context;
    private UiPoster poster;
    public ArrayList photos;
    private boolean showTitles;
    /**
     * One slot per position; positions must stay below the size passed to the constructor, or
     * getView throws.
     */
    private View[] viewCache;
    
    public ImageGridAdapter(final Context context, final UiPoster poster, final boolean showTitles, final int size) {
        super();
        this.photos = new ArrayList();
        this.context = context;
        this.poster = poster;
        this.showTitles = showTitles;
        this.viewCache = new View[size];
    }
    
    public void addItem(final PicasaPhoto picasaPhoto) {
        this.photos.add(picasaPhoto);
    }
    
    @Override
    public int getCount() {
        return this.photos.size();
    }
    
    @Override
    public Object getItem(final int n) {
        return this.photos.get(n);
    }
    
    @Override
    public long getItemId(final int n) {
        // The position is the id; hasStableIds holds only while photos are not reordered or
        // removed.
        return n;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        // The recycled view argument is ignored; a cached cell is returned as is, with no new
        // download.
        if (this.viewCache[n] == null) {
            View inflate;
            if (this.showTitles) {
                inflate = LayoutInflater.from(this.context).inflate(2130903128, null);
            }
            else {
                inflate = LayoutInflater.from(this.context).inflate(2130903127, null);
            }
            final ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView)inflate.findViewById(2131427878);
            (holder.imageView = (ImageView)inflate.findViewById(2131427877)).setImageBitmap(null);
            final PicasaPhoto picasaPhoto = (PicasaPhoto)this.photos.get(n);
            if (this.showTitles) {
                holder.titleView.setVisibility(View.VISIBLE);
                String title = picasaPhoto.getTitle();
                if (title != "" && title.length() > 20) {
                    // Long titles are cut to 20 characters plus "..."; for example, a 25-character
                    // title becomes 23 characters.
                    title = String.valueOf(title.substring(0, 20)) + "...";
                }
                holder.titleView.setText(title);
            }
            final Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), 2130837973);
            holder.imageView.setImageBitmap(decodeResource);
            new ImageDownloadThread(this, picasaPhoto, this.poster, holder.imageView);
            this.viewCache[n] = inflate;
            // release the cached view 50 positions back to limit memory use
            if (n - 50 >= 0) {
                Log.d("Adapter.clear cache at pos:", new StringBuilder().append(n - 50).toString());
                // For example, building position 60 clears slot 10; if position 10 is requested
                // again, its cell is rebuilt and its thumbnail is downloaded again.
                this.viewCache[n - 50] = null;
                Runtime.getRuntime().gc();
            }
        }
        return this.viewCache[n];
    }
}
