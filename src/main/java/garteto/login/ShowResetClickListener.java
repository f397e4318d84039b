/*
 * Opens ForgotPasswordFragment over the sign-in screen. It makes the container visible, creates
 * the fragment with the sign-in fragment as target, and replaces the container's content with an
 * open transition. The transaction goes on the back stack, so Back undoes it; unlike registration,
 * the new fragment is not kept on SignInFragment.
 */
package garteto.login;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

 class ShowResetClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    ShowResetClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onClick(View v) {
        fragment.view.findViewById(2131428371).setVisibility(View.VISIBLE);

        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
        forgotPasswordFragment.setTargetFragment(fragment, 0);
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.replace(2131428371, forgotPasswordFragment);
        ft.commit();
    }
}
