/*
 * Provides the registration form. onCreate builds the progress dialog, compiles the user-name
 * pattern, and requests location updates for the activity when it is a LocationListener. It then
 * reads fbAppId from the launching intent. onCreateView wires submit, terms, close and
 * BackPasswordClickListener buttons; those listeners and RegisterCallback read activity, view,
 * progressDialog, registerTask, user and fbAppId directly as package-private fields.
 */
package garteto.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.regex.Pattern;

import garteto.api.SignUpController;
import garteto.launcher.PicsInPhotoLauncher;
import garteto.model.Location2;
import garteto.util.ToastUtils;

public class RegisterFragment extends Fragment {

    private static final String tag = RegisterFragment.class.getSimpleName() + " - ";
    Activity activity;
    ProgressDialog progressDialog;
    private Pattern namePattern;
    /**
     * Replaced on each submission by RegisterClickListener; null until the first one.
     */
    SignUpController registerTask;
    View view;
    Location2 user;
    String fbAppId = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();        
        // Accepts 3 to 20 of lowercase letters, digits, '_' and '-': "bob_1" matches, while "Bo"
        // (too short once lowercased) and "bob smith" do not.
        namePattern = Pattern.compile("^[a-z0-9_-]{3,20}$");

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(2131296261));
        progressDialog.setCancelable(true);

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly false, the chosen provider may be one that is currently disabled.
        String bestProvider = locationManager.getBestProvider(new Criteria(), false);

        // Updates only go to the activity if it listens for them
        try {
            // Requests updates with a 0 ms minimum interval and a 1 metre minimum distance; a
            // non-listener activity just gets no updates.
            locationManager.requestLocationUpdates(bestProvider, 0, 1, (LocationListener) activity);
        } catch (ClassCastException ignored) {
        }

        readIntent();

        activity.getWindow().setSoftInputMode(3);
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(2130903235, container, false);

        view.findViewById(2131428476).setOnClickListener(new RegisterClickListener(this));

        view.findViewById(2131428363).setOnClickListener(new TermsClickListener(this));

        view.findViewById(2131428478).setOnClickListener(new CloseFragmentClickListener(this));

        view.findViewById(2131428474).setOnClickListener(new BackPasswordClickListener(this));

        return view;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public Location2 getUser() {
        return user;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    final boolean isValidName(String name) {
        // The name is lowercased before matching, so "Bob" passes here and is lowercased again in
        // RegisterClickListener before sending.
        if ("".equals(name) || !namePattern.matcher(name.toLowerCase()).matches()) {
            if ("".equals(name)) {
                ToastUtils.showToast(activity, getString(2131296597));
            }
            else if (namePattern.matcher(name).matches()) {
                ToastUtils.showToast(activity, getString(2131296598));
            }
            else if (name.startsWith("player_")) {
                ToastUtils.showToast(activity, getString(2131296599));
            } else {
                ToastUtils.showToast(activity, getString(2131296598));
            }

            return false;
        }

        return true;
    }

    private void readIntent() {
        Intent intent = activity.getIntent();
        PicsInPhotoLauncher.validateIntent(intent);

        if (intent != null) {
            // An intent without fbAppId makes onCreate throw IllegalArgumentException, so the
            // fragment cannot start from such an intent.
            if (!intent.hasExtra("fbAppId")) {
                throw new IllegalArgumentException(tag + "   FB appId must be specified!!!!");
            }

            fbAppId = intent.getStringExtra("fbAppId");
        }
    }
}
