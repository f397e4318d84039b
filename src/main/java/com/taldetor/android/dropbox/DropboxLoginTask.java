/*
 * Adapts DropboxFragment to DropBoxLoginTask. The constructor wraps the fragment in FragmentHost
 * and passes that, with the credentials and config, to the parent task. The parent talks only to
 * the DropboxLoginListener, so each listener call is forwarded to one fragment member: session,
 * api config, saved credentials, progress dialog, toast or account display.
 */
package com.taldetor.android.dropbox;

import garteto.dropbox.DropboxFragment;
import garteto.dropboxclient.AccountInfo;
import garteto.dropboxclient.DropBoxSession;
import garteto.dropboxclient.DropboxConfig;
import garteto.util.DialogUtils;

/**
 * The Dropbox login of DropboxFragment: DropBoxLoginTask reporting to the fragment.
 */
public class DropboxLoginTask extends DropBoxLoginTask {

    public DropboxLoginTask(DropboxFragment fragment, String email, String password, DropboxConfig config) {
        super(new FragmentHost(fragment), email, password, config);
    }

    /** Passes the login steps on to the fragment's own methods. */
    static class FragmentHost implements DropboxLoginListener {
        private final DropboxFragment fragment;

        FragmentHost(DropboxFragment fragment) {
            this.fragment = fragment;
        }

        public DropBoxSession getSession() {
            // Asks the fragment on every call; nothing is cached here.
            return fragment.getSession();
        }

        public void setConfig(DropboxConfig config) {
            fragment.setApiConfig(config);
        }

        public void saveCredentials(String accessKey, String accessSecret) {
            fragment.saveCredentials(accessKey, accessSecret);
        }

        public void hideProgress() {
            // Reads the fragment's activity and progressDialog fields when called, so the dialog
            // closed is whichever one the fragment holds at that moment.
            DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);
        }

        public void showMessage(String msg) {
            fragment.showToast(msg);
        }

        public void onLoginComplete(AccountInfo info) {
            fragment.showAccountInfo(info);
        }
    }
}
