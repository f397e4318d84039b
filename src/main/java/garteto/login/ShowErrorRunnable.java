/*
 * Shows the no-connection dialog for the activity reached through FacebookClickListener's
 * SignInFragment; it is posted with runOnUiThread.
 */
package garteto.login;

import android.os.Handler;

import garteto.util.ActivityHelper;

class ShowErrorRunnable implements Runnable {

    final FacebookClickListener fragment1;

    ShowErrorRunnable(FacebookClickListener facebookClickListener) {
        fragment1 = facebookClickListener;
    }

    @Override
    public void run() {
        ActivityHelper.showNoConnectionDialog(fragment1.fragment.activity, new Handler());
    }
}
