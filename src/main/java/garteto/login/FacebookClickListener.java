/*
 * Handles the fbConnect button on the sign-in screen. When the network is up, it puts fbAppId, the
 * session user's token and a "method" marker into the host activity's own intent, then replaces
 * the container's content with an AlbumsFragmentHost. Otherwise it logs the error and posts a
 * no-connection dialog through ShowErrorRunnable.
 */
package garteto.login;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.taldetor.android.AppLog;

import garteto.api.SessionManager;
import garteto.facebook2.AlbumsFragmentHost;
import garteto.util.NetworkUtils;

 class FacebookClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    FacebookClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onClick(View v2) {
        if (NetworkUtils.isNetworkAvailable(fragment.activity)) {
            // getIntent returns the activity's current intent, so the extras are added to that
            // intent and not to a new one.
            Intent intent1 = fragment.activity.getIntent();
            intent1.putExtra("fbAppId", fragment.fbAppId);
            intent1.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
            intent1.putExtra("method", "fbConnect");

            AlbumsFragmentHost albumsFragment = new AlbumsFragmentHost();
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.replace(2131428371, albumsFragment);
            ft.commit();
        } else {
            AppLog.error(AppLog.LOG_TAG, "Network error occurred");
            // ShowErrorRunnable reaches the activity back through this listener's fragment field.
            fragment.activity.runOnUiThread(new ShowErrorRunnable(this));
        }
    }
}
