/*
 * Receives the result of SignInFragment's login request. Either way it first dismisses the
 * progress dialog. A transport failure shows a toast, while a completed response is checked
 * through loginTask and leads to the fragment's success or name-change path.
 */
package garteto.login;

import com.taldetor.android.AppLog;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

 class LoginCallback implements LoaderListener {

    final SignInFragment fragment;

    LoginCallback(SignInFragment registerFragment) {
        fragment = registerFragment;
    }

    @Override
    public void onLoadFailed(Response response, Exception exception) {
        DialogUtils.dismissProgressDialog(this.fragment.activity, this.fragment.progressDialog);
        ToastUtils.showToast(this.fragment.activity, 2131296468);
    }

    @Override
    public void onLoaded(Response response) {
        DialogUtils.dismissProgressDialog(fragment.activity, fragment.progressDialog);

        // A loaded response can still be a rejected login, so success is read from the task rather
        // than inferred from reaching onLoaded.
        if (fragment.loginTask.isSuccess()) {
            ToastUtils.showToast(fragment.activity, 2131296483);

            // The session user is cached under "userKey" before branching, so it is stored even
            // when the name still has to be changed.
            SessionManager.getInstance().getCatalogCache().put("userKey", fragment.loginTask.getSessionUser());
            // If usr is null the prefix check short-circuits and the login is treated as complete.
            User usr = fragment.loginTask.getSessionUser();

            // Names starting with "player_" have to be replaced by the user first
            if (usr != null && usr.getName().startsWith("player_")) {
                AppLog.info(SignInFragment.tag, "Login name needs editing!");
                // showRegister swaps in UsernameFragment, not RegisterFragment.
                fragment.showRegister();
            } else {
                fragment.onLoginSuccess();
            }
        } else {
            ToastUtils.showToast(fragment.activity, 2131296482);
        }
    }
}
