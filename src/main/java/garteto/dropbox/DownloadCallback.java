/*
 * Handles the result of a fetch started by DropboxFragment.downloadFile: the stream is written
 * into the fragment's cache directory, the progress dialog is dismissed, and the cached path goes
 * to the hosting activity, or the activity is closed on error.
 */
package garteto.dropbox;

import android.app.Activity;

import java.io.File;
import java.io.InputStream;

import garteto.util.DelayUtils;
import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;

import com.taldetor.android.dropbox.DropboxCallbackBase;

public class DownloadCallback extends DropboxCallbackBase {

    final DropboxFragment fragment;

    public DownloadCallback(DropboxFragment dialogView) {
        super();

        this.fragment = dialogView;
    }

    @Override
    public void onStreamLoaded(InputStream stream) {
        // The timestamp prefix keeps repeated downloads of one name apart, e.g. photo.jpg becomes
        // cache_<millis>_photo.jpg.
        String fileName = "cache_" + System.currentTimeMillis() + "_" + fragment.selectedName;

        File file = DelayUtils.writeStreamToFile(fragment.cacheDir, fileName, stream);
        DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
        
        // A null result from the write is reported to the activity as a cancel.
        if(file != null) {
            ((ImageSelectionListener) fragment.activity).onImageSelected(file.getPath(), false, new String[]{file.getPath()}, new String[]{file.getPath()}, 0);
        } else {
            ((ImageSelectionListener) fragment.activity).onFragmentCancel(0);
        }
    }
    
    /**
     * Any fetch error ends the activity with RESULT_CANCELED instead of returning to the list.
     */
    @Override
    public void onError(Exception pE) {
        pE.printStackTrace();
        fragment.activity.setResult(Activity.RESULT_CANCELED);
        fragment.activity.finish();
    }


}
