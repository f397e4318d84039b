/*
 * Handles the registration form's submit button. It checks connectivity, reads and trims the
 * fields, then runs its checks in order and stops at the first failure with a toast: password,
 * user name via RegisterFragment.isValidName, first name, last name, email, and the terms
 * checkbox. Only when all pass does it show the progress dialog, hand the fragment's location to
 * the session user, and add terms_agreed to the tracker's JSON. It then starts a new
 * SignUpController, whose RegisterCallback reports the outcome.
 */
package garteto.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import garteto.api.SessionManager;
import garteto.api.SignUpController;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

 class RegisterClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public void onClick(View arg0) {
        if (!NetworkUtils.isNetworkAvailable(fragment.activity)) {
            ToastUtils.showLong(fragment.activity, 2131296394);
            return;
        }

        // Every field is trimmed. Only the email is also lowercased here; the user name is
        // lowercased when passed to signUp.
        String name = ((TextView) fragment.view.findViewById(2131428470)).getText().toString().trim();
        String pwd = ((TextView) fragment.view.findViewById(2131428469)).getText().toString().trim();
        String firstName = ((TextView) fragment.view.findViewById(2131428472)).getText().toString().trim();
        String lastName = ((TextView) fragment.view.findViewById(2131428473)).getText().toString().trim();
        String email = ((TextView) fragment.view.findViewById(2131428471)).getText().toString().toLowerCase().trim();
        final CheckBox termsCheck = (CheckBox) fragment.view.findViewById(2131428475);

        if (pwd == null || pwd.toString().trim().equals("")) {
            ToastUtils.showToast(this.fragment.activity, 2131296500);
            return;
        }

        // isValidName shows its own toast, so this branch returns silently.
        if (!fragment.isValidName(name)) {
            return;
        }

        // Empty first or last names pass these checks; only inner spaces are rejected, as in "Ann
        // Marie".
        if (firstName == null || (firstName.toString().trim()).contains(" ")) {
            ToastUtils.showToast(fragment.activity, 2131296268);
            return;
        }

        if (lastName == null || (lastName.toString().trim()).contains(" ")) {
            ToastUtils.showToast(fragment.activity, 2131296501);
            return;
        }

        if (email == null || (email.toString().trim()).contains(" ")) {
            ToastUtils.showToast(fragment.activity, 2131296278);
            return;
        }

        // Together with the next check, this only requires an '@' and a '.' somewhere in the
        // email, so "a.b@c" passes.
        if (!email.toString().contains("@")) {
            ToastUtils.showToast(fragment.activity, 2131296278);
            return;
        }

        if (!email.toString().contains(".")) {
            ToastUtils.showToast(fragment.activity, 2131296278);
            return;
        }

        if (!termsCheck.isChecked()) {
            ToastUtils.showToast(fragment.activity, 2131296506);
            return;
        } else {
            fragment.progressDialog.setMessage(fragment.getString(2131296495));
            DialogUtils.showProgressDialog(fragment.activity, fragment.progressDialog);

            // Hands the fragment's Location2 to the session user before the request is sent.
            SessionManager.getInstance().getUser().setLocation(fragment.user);

            // The tracker's JSON gets a terms_agreed entry and is sent, as a string, as signUp's
            // last argument.
            JSONObject social = SessionManager.getInstance().getTracker().getJson();
            try {
                social.put("terms_agreed", termsCheck.isChecked());
            } catch (JSONException e) {
                // A JSONException only prints the trace; the request is still sent.
                e.printStackTrace();
            }

            // A fresh controller for each submission, so RegisterCallback reads the flags of this
            // request only.
            fragment.registerTask = new SignUpController(new RegisterCallback(fragment));
            fragment.registerTask.signUp(
                    firstName.toString(),
                    lastName.toString(),
                    email.toString(),
                    pwd.toString(),
                    name.toLowerCase(),
                    social.toString());
        }
    }
}
