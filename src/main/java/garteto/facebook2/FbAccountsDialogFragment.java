/*
 * Dialog listing the stored Facebook accounts; its arguments carry the method and the app id.
 * onCreateView builds the session and Graph requester and calls refreshAccounts, which posts
 * ShowAccountsRunnable to the UI thread. loadFriends asks the Graph for "me", and UserInfoCallback
 * adds that user to the accounts array. Listener classes select, log out or remove accounts
 * through the shared accounts, accessToken, session and store fields. Cancelling reports error
 * 10001 to the host activity.
 */
package garteto.facebook2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldetor.android.R;

import garteto.errors.FacebookSession;
import garteto.errors.GraphRequester;
import garteto.util.AccountStorage;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

public class FbAccountsDialogFragment extends DialogFragment {

	/**
	 * The first argument is the method; the second is the app id later passed to FacebookSession.
	 */
	static FbAccountsDialogFragment newInstance(String string, String string2) {
		FbAccountsDialogFragment fba = new FbAccountsDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("fbMethod", string);
		bundle.putString("fbId", string2);
		fba.setArguments(bundle);
		return fba;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The target fragment must be an AlbumsFragmentHost, or this cast throws.
		parentFragment = (AlbumsFragmentHost) getTargetFragment();
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
		this.loadArguments();
	}

	private void loadArguments() {
		this.fbId = getArguments().getString("fbId");
		this.fbMethod = getArguments().getString("fbMethod");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.facebook_accounts, container, false);
		this.listLayout = (LinearLayout) view.findViewById(R.id.accounts_list_layout);
		Button btnClose = (Button) view.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new BackClickListener(this));
		// Any failure building the session or requester is only printed, and the view is still
		// returned.
		try {
			this.store = new AccountStorage();
			this.session = new FacebookSession(this.fbId);
			this.graphApi = new GraphRequester(this.session);
			this.refreshAccounts();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Runs on the UI thread even when called from a request callback.
	 */
	final void refreshAccounts() {
		this.getActivity().runOnUiThread(new ShowAccountsRunnable(this));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		((ImageSelectionListener) this.getActivity()).onFragmentError(10001);
	}

	final void updateAccountsView() {
		try {
			this.getActivity().runOnUiThread(new LoadAccountsRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadFriends() {
		// Offline, ActivityCallRunnable is queued and error 10001 is reported straight away.
		if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
			this.graphApi.request("me", new UserInfoCallback(this));
		} else {
			this.getActivity().runOnUiThread(new ActivityCallRunnable(this));
			((ImageSelectionListener) this.getActivity()).onFragmentError(10001);
		}
	}

	final void confirmLogout() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this.getActivity());
		// The dialog cannot be dismissed with back, so one of the two buttons must be chosen.
		dlg.setMessage("Are you sure you want to Logout ?").setCancelable(false).setPositiveButton("Yes", new ConfirmClickListener(this))
				.setNegativeButton("No", new CancelClickListener2(this));
		dlg.create().show();
	}

	AlbumsFragmentHost parentFragment;
	final String logTag = new StringBuilder(String.valueOf(FbAccountsDialogFragment.class.getSimpleName())).append(" - ").toString();
	LinearLayout listLayout = null;
	private String fbId = null;
	String userId = null;
	String fbMethod = null;
	/**
	 * Shared with the listener classes, which index it by each row's view tag.
	 */
	JSONArray accounts = null;
	AccountStorage store = new AccountStorage();
	FacebookSession session = null;
	GraphRequester graphApi = null;
	/**
	 * Token of the account chosen for logout; the removal callbacks drop every account holding
	 * this token.
	 */
	String accessToken = null;
}
