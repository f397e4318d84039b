/*
 * Retry button handler. It shows the retry text when the error view exists, then logs the request
 * out with AccountRefreshCallback, which drives the account cleanup once the request completes.
 */
package garteto.facebook2;

import android.content.DialogInterface;
import android.widget.TextView;

import com.taldetor.android.R;

class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(AlbumsFragmentHost fragmenthost) {
		owner = fragmenthost;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		TextView errorText = (TextView) owner.rootView.findViewById(R.id.errorTextView);
		if (errorText != null)
			errorText.setText(owner.getString(R.string.retry_loading_text));
		owner.request.logout(owner.getActivity(), new AccountRefreshCallback(owner));
	}

	final AlbumsFragmentHost owner;
}
