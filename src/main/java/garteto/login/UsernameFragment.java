/*
 * Lets the user pick a new user name. onCreateView fills the input with the session user's current
 * name, attaches NameListAdapter to the suggestion list and wires the search button. Button clicks
 * and list taps both go through search, which validates the name and starts searchTask.checkName.
 * SearchCallback then either reports success to the activity through listener or refills adapter
 * with suggested names. onAttach requires the activity to implement ImageSelectionListener.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import garteto.api.AsyncRequest;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.ToastUtils;

public class UsernameFragment extends Fragment {

    private Pattern namePattern;
    private Matcher matcher;
    Activity activity;
    ProgressDialog progressDialog;
    View view;

    /**
     * Built with this fragment, so SearchCallback can read the result, the dialog and the adapter.
     */
    AsyncRequest searchTask = new AsyncRequest(new SearchCallback(this));
    ImageSelectionListener listener;
    private ListView listView = null;
    ArrayAdapter adapter = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Same pattern as RegisterFragment: 3 to 20 of a-z, 0-9, '_' and '-'.
        namePattern = Pattern.compile("^[a-z0-9_-]{3,20}$");

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);

        init();
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(2130903241, container, false);

        listView = (ListView) view.findViewById(2131428499);
        // Starts empty; SearchCallback fills it with suggestions.
        adapter = new NameListAdapter(this, activity, 0, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        String username = SessionManager.getInstance().getUser().getName();
        // Don't prefill names starting with "player_"
        if (username != null && username.startsWith("player_")) {
            username = "";
        }

        EditText usernameInputField = (EditText) view.findViewById(2131428497);
        // Any name the session user has is prefilled, unless the check above cleared it.
        usernameInputField.setText(username);
        view.findViewById(2131428498).setOnClickListener(new SearchClickListener(this));
        return view;
    }

    private void init() {

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    final void search(String query) {
        // The query is lowercased before both the check and the request, so "Bob" is sent as
        // "bob".
        if (!"".equals(query) && isValidName(query.toLowerCase())) {
            DialogUtils.showProgressDialog(activity, progressDialog);
            searchTask.checkName(query.toLowerCase());
        }
        else if ("".equals(query)) {
            ToastUtils.showToast(activity, getString(2131296597));
        }
        else if (isValidName(query)) {
            ToastUtils.showToast(activity, getString(2131296598));
        }
        else if (query.startsWith("player_")) {
            // Only reached for a "player_" query that fails the pattern, such as one over 20
            // characters; "player_bob" is sent as a normal query.
            ToastUtils.showToast(activity, getString(2131296599));
        } else {
            ToastUtils.showToast(activity, getString(2131296598));
        }
    }

    public boolean isValidName(String name) {
        matcher = namePattern.matcher(name);
        return matcher.matches();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Unlike SignInFragment, this does not dismiss the activity's progress dialog.
            listener = (ImageSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnImageSelectedListener");
        }
    }
}
