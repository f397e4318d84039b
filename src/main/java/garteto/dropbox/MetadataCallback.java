/*
 * Receives a folder listing and posts a MetadataUpdater to the UI thread to install it; errors are
 * only printed, so the shown list stays as it was.
 */
package garteto.dropbox;

import java.util.HashMap;

import com.taldetor.android.dropbox.DropboxCallbackBase;

public class MetadataCallback extends DropboxCallbackBase {

    final DropboxFragment fragment;
    
    public MetadataCallback(DropboxFragment dialogView) {
        super();

        this.fragment = dialogView;
    }

    @Override
    public void onMetadataLoaded(HashMap hashMap) {
        
        fragment.activity.runOnUiThread(new MetadataUpdater(this, hashMap));
    }
    
    @Override
    public void onError(Exception pE) {
        pE.printStackTrace();
    }
}
