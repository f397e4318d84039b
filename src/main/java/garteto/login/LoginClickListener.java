/*
 * Handles the sign-in button. It checks connectivity, reads and normalizes the name and password
 * fields, and rejects empty values or values with spaces with a toast. Only after these checks
 * does it show the progress dialog and start loginTask.login, whose result arrives in
 * LoginCallback.
 */
package garteto.login;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

 class LoginClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    LoginClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onClick(View v2) {
        if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
            ActivityHelper.showNoConnectionDialog(fragment.activity, new Handler());
            return;
        }

        // The name is lowercased and trimmed, so " Alice" becomes "alice"; the password below is
        // only trimmed, keeping its case.
        String name = ((EditText) fragment.view.findViewById(2131428366)).getText().toString().toLowerCase().trim();
        // Trimming happens first, so the space check only catches inner spaces, as in "a b".
        if (name.equals("") || name == null || name.contains(" ")) {
            ToastUtils.showToast(fragment.activity, 2131296278);
            return;
        }

        String password = ((EditText) fragment.view.findViewById(2131428367)).getText().toString().trim();
        if (password.equals("") || password.contains(" ") || password == null) {
            ToastUtils.showToast(fragment.activity, 2131296268);
            return;
        } else {
            DialogUtils.showProgressDialog(fragment.activity, fragment.progressDialog);
            fragment.loginTask.login(name, password);
        }
    }
}
