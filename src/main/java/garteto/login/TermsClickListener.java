/*
 * Opens a browser through BrowserUtils with the registration fragment's activity, passing that
 * fragment's fbAppId.
 */
package garteto.login;

import android.view.View;

import garteto.browser.BrowserUtils;

 class TermsClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    TermsClickListener(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    @Override
    public void onClick(View arg0) {
        BrowserUtils.open(fragment.activity, fragment.fbAppId);
    }
}
