/*
 * Ends the activity once an upload started by DropboxFragment.reloadCurrentDirectory returns.
 * Success dismisses the progress dialog and sets RESULT_OK, and an error prints the stack trace
 * and sets RESULT_CANCELED.
 */
package garteto.dropbox;

import android.app.Activity;

import garteto.util.DialogUtils;
import com.taldetor.android.dropbox.DropboxCallbackBase;

public class UploadCallback extends DropboxCallbackBase {

    final DropboxFragment fragment;
    
    public UploadCallback(DropboxFragment dialogView) {
        super();

        this.fragment = dialogView;
    }

    @Override
    public void onUploadSuccess() {
        DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
    }
    
    @Override
    public void onError(Exception pE) {
        pE.printStackTrace();
        fragment.activity.setResult(Activity.RESULT_CANCELED);
        fragment.activity.finish();
    }
}
