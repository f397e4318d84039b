/*
 * Lists Dropbox entries for a DropboxFragment. Each row is built once and kept in an array indexed
 * by position, rather than recycling convertView. Folders show a fixed icon, and files show a
 * placeholder that the fragment's loadThumbnail replaces. Each row's DropBoxFilesClickListener
 * sends taps back to the same fragment.
 */
package com.taldetor.android.dropbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.AppLog;

import java.util.ArrayList;

import garteto.dropbox.DropboxFragment;
import garteto.dropboxclient.DropboxEntry;

public class DropBoxFilesAdapter extends BaseAdapter
  implements DropBoxDataSource
{
  public ArrayList entries = new ArrayList();
  DropboxFragment imageLoader;
  private Context context;
  private View[] viewCache;

  public DropBoxFilesAdapter(DropboxFragment imageLoader, Context context, ArrayList entries)
  {
    this.imageLoader = imageLoader;
    this.context = context;
    this.entries = entries;
    // The array is fixed at the initial size, and positions are used as indexes into it, so the
    // entries must keep that size for the adapter's lifetime.
    this.viewCache = new View[entries.size()];
  }

  @Override
  public int getCount()
  {
    return this.entries.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.entries.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // IDs equal positions, which hasStableIds reports as stable. That holds only while the order
    // of the list doesn't change.
    return position;
  }

  @Override
  public boolean hasStableIds()
  {
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A row is built only when its slot is empty, either on first use or after eviction. Otherwise
    // the cached view is returned and convertView is ignored.
    if (this.viewCache[position] == null) {
      DropboxEntry entry = (DropboxEntry)this.entries.get(position);
      View rootView = LayoutInflater.from(this.context).inflate(2130903074, null);
      rootView.setClickable(true);
      rootView.setOnClickListener(new DropBoxFilesClickListener(this, entry));

      FileViewHolder viewHolder = new FileViewHolder(this);
      viewHolder.thumbnail = ((ImageView)rootView.findViewById(2131427532));
      viewHolder.thumbnail.setImageResource(2130837973);

      // A file starts a thumbnail load whenever its row is built, so each rebuild after eviction
      // loads again.
      if (entry.isDir) {
        viewHolder.thumbnail.setImageResource(2130837589);
      } else {
        this.imageLoader.loadThumbnail(entry, viewHolder.thumbnail);
      }
      viewHolder.title = ((TextView)rootView.findViewById(2131427533));
      viewHolder.title.setText(entry.getFileName());
      this.viewCache[position] = rootView;

      // Drop the cached view 50 positions back to limit memory use.
      if (position - 50 >= 0) {
        AppLog.debug("DropBox Entries Adapter.clear cache at pos:", "" + (position - 50));
        // For example, building position 75 evicts position 25. A later request for 25 rebuilds
        // that row and starts another thumbnail load.
        this.viewCache[(position - 50)] = null;
        Runtime.getRuntime().gc();
      }
    }
    return this.viewCache[position];
  }
}
