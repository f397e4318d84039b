/*
 * Opens RegisterFragment over the sign-in screen. It makes the container visible, and keeps the
 * new fragment in SignInFragment.registerFragment with the sign-in fragment as target. It then
 * replaces the container's content in a transaction added to the back stack, so Back undoes it.
 */
package garteto.login;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

 class ShowRegisterClickListener implements View.OnClickListener {

    final SignInFragment fragment;

    ShowRegisterClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onClick(View v) {
        fragment.view.findViewById(2131428371).setVisibility(View.VISIBLE);

        fragment.registerFragment = new RegisterFragment();
        fragment.registerFragment.setTargetFragment(fragment, 0);
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.addToBackStack(null);
        ft.replace(2131428371, fragment.registerFragment);
        ft.commit();
    }
}
