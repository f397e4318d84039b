/*
 * Click handler for the login button that runs the fragment's validation and login through
 * startLogin.
 */
package garteto.dropbox;

import android.view.View;

class LoginClickListener  implements android.view.View.OnClickListener{

    final DropboxFragment fragment;

    LoginClickListener(DropboxFragment fragment) {
        this.fragment = fragment;
    }
    public void onClick(View v) {
        fragment.startLogin();
    }
}
