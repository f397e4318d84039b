/*
 * Provides the sign-in screen and connects the login package. onAttach requires the activity to
 * implement ImageSelectionListener, onCreate builds the progress dialog and reads the launching
 * intent, and onCreateView wires the register, reset, login and fbConnect buttons to their
 * listeners. Those listeners and LoginCallback reach back into the package-private fields. After a
 * successful login, LoginCallback calls either onLoginSuccess or showRegister, and the other
 * fragments all go into the same container.
 */
package garteto.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import garteto.api.ProfileUpdateRequest;
import garteto.launcher.PicsInPhotoLauncher;
import garteto.util.ImageSelectionListener;

public class SignInFragment extends Fragment {

    static String tag = SignInFragment.class.getSimpleName() + " - ";
    Activity activity;
    ProgressDialog progressDialog;
    RegisterFragment registerFragment;
    ImageSelectionListener listener;
    View view;
    /**
     * Built with this fragment, so LoginCallback can read the task's result and dismiss this
     * fragment's dialog.
     */
    ProfileUpdateRequest loginTask = new ProfileUpdateRequest(new LoginCallback(this));
    private Class fromClass = null;
    String fbAppId = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        activity.getWindow().setSoftInputMode(3);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(2131296261));
        progressDialog.setCancelable(true);

        setHasOptionsMenu(true);

        readIntent();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(2130903221, container, false);

        view.findViewById(2131428370).setOnClickListener(new ShowRegisterClickListener(this));

        view.findViewById(2131428369).setOnClickListener(new ShowResetClickListener(this));

        view.findViewById(2131428368).setOnClickListener(new LoginClickListener(this));

        view.findViewById(2131428363).setOnClickListener(new FacebookClickListener(this));

        return view;
    }

    public RegisterFragment getRegisterFragment() {
        return registerFragment;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void readIntent() {
        Intent intent = activity.getIntent();
        PicsInPhotoLauncher.validateIntent(intent);

        // A "from" extra names a class; if that class cannot be loaded, fromClass falls back to
        // SignInFragment.class.
        if (intent.hasExtra("from")) {
            try {
                fromClass = Class.forName(intent.getCharSequenceExtra("from").toString());
            } catch (Exception e) {
                e.printStackTrace();
                fromClass = SignInFragment.class;
            }
        }

        // fbAppId stays null when the extra is absent; unlike RegisterFragment, that is not an
        // error here.
        fbAppId = intent.getStringExtra("fbAppId");
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (ImageSelectionListener) activity;
            // onAttach runs before onCreate, so the activity's dialog is dismissed before this
            // fragment builds its own.
            listener.dismissProgressDialog();
        } catch (ClassCastException e) {
            // Rethrown with a message, so an activity lacking the interface fails as soon as the
            // fragment attaches.
            throw new ClassCastException(activity.toString() + " must implement OnImageSelectedListener");
        }
    }

    /**
     * Called by LoginCallback when the login succeeded and the name needs no change.
     */
    final void onLoginSuccess() {
        listener.onFragmentResult(114);
    }

    /**
     * Called by LoginCallback for names with the "player_" prefix; this swap is not added to the
     * back stack.
     */
    final void showRegister() {
        UsernameFragment usernameFragment = new UsernameFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(2131428371, usernameFragment);
        ft.commit();
    }
}
