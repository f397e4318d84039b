/*
 * Non-cancelable progress dialog whose title and message come from the arguments set in
 * newInstance, so they survive fragment recreation.
 */
package garteto.facebook2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
	public static ProgressDialogFragment newInstance(String title, String message) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		// Back and outside taps cannot dismiss it; the caller must dismiss the fragment.
		frag.setCancelable(false);
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public ProgressDialog onCreateDialog(Bundle savedInstanceState) {
		// Must be created through newInstance, otherwise getArguments is null here.
		String title = this.getArguments().getString("title");
		String message = this.getArguments().getString("message");
		ProgressDialog dialog = new ProgressDialog(this.getActivity());
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}
}
