/*
 * Removes the owning RegisterFragment from its fragment manager with a close transition on each
 * click, committing the transaction at once.
 */
package garteto.login;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

 class CloseFragmentClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    CloseFragmentClickListener(RegisterFragment registerFragment) {
        fragment = registerFragment;
    }

    public void onClick(View v) {
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.remove(fragment);

        // commit() schedules the transaction to run on the main thread rather than running it
        // synchronously.
        ft.commit();
    }
}
