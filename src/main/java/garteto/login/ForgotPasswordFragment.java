/*
 * Provides the password-reset screen. It builds a cancelable progress dialog when created,
 * inflates its layout and wires one button to ResetPasswordClickListener, which validates the
 * email and calls resetTask. resetTask is built at field initialization with a ResetCallback bound
 * to this fragment, so the callback can dismiss progressDialog and remove the fragment once the
 * request returns. The listener and callback read activity, view and progressDialog directly, so
 * onCreate and onCreateView must have run before a click.
 */
package garteto.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import garteto.api.CurrentUserLoader;

public class ForgotPasswordFragment extends Fragment {

    private static String tag = ForgotPasswordFragment.class.getSimpleName() + " - ";
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * One loader per fragment instance; every click reuses it.
     */
    CurrentUserLoader resetTask = new CurrentUserLoader(new ResetCallback(this));
    View view;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(2131296259));
        progressDialog.setCancelable(true);

        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(2130903236, container, false);

        view.findViewById(2131428480).setOnClickListener(new ResetPasswordClickListener(this));

        return view;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
