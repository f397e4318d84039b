/*
 * Installs a folder listing in the fragment on the UI thread. It filters the listing's contents
 * against the fragment's extensions. Unless nothing is left in get mode, it then records the path
 * and parent path, builds a new adapter over the kept entries and sets it on the list view.
 */
package garteto.dropbox;

import android.widget.RelativeLayout;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.dropbox.DropBoxFilesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.dropboxclient.DropboxEntry;

class MetadataUpdater implements Runnable {

    final MetadataCallback callback;
    
    private final HashMap metadata;

    MetadataUpdater(MetadataCallback metadataCallback, HashMap metadata) {
        
        callback = metadataCallback;
        this.metadata = metadata;
    }

    /**
     * Paths are updated only when the list is installed, so later thumbnail and download paths
     * match the directory that is shown.
     */
    public void run() {
        

        // The map must hold the entries under contents and the paths under path and parentPath.
        ArrayList<DropboxEntry> list = (ArrayList<DropboxEntry>) metadata.get("contents");
        
        ArrayList<DropboxEntry> tempList = new ArrayList<DropboxEntry>();
        
        // Each entry is tested once per extension and added on the first match, with a directory
        // matching on the first pass; the break keeps an entry from being added twice.
        for (DropboxEntry dropboxEntry : list) {
            String[] extensions = DropboxFragment.extensions;
            
            for (int i = 0; i < extensions.length; i++) {

                if (dropboxEntry.getFileName().endsWith(extensions[i]) || dropboxEntry.isDir) {
                    tempList.add(dropboxEntry);
                    break;
                }
            }
        }
        
        // An empty result in get mode keeps the previous list, paths and adapter and only shows a
        // toast; in post mode an empty folder is still installed.
        if(tempList.size() == 0 && "dropboxMethodGet".equals(callback.fragment.method)) {
            callback.fragment.showToast(callback.fragment.getString(R.string.no_images_to_select));
        }else {
            callback.fragment.setParentPath((String) metadata.get("parentPath"));
            callback.fragment.setCurrentPath((String) metadata.get("path"));
            callback.fragment.listAdapter = new DropBoxFilesAdapter(callback.fragment, callback.fragment.activity, tempList);

            if( "dropboxMethodGet".equals(callback.fragment.method) ) {
                // Get mode sets the list's bottom margin to zero by changing its existing layout
                // params in place.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callback.fragment.fileList.getLayoutParams();
                params.bottomMargin = 0;
            }
            
            callback.fragment.fileList.setAdapter(callback.fragment.listAdapter);
            AppLog.debug(DropboxFragment.LOG_TAG, "current path = " + (String) metadata.get("path"));
        }
    }
}
