/*
 * Dialog fragment for a missing connection: an info dialog whose positive button is handled by
 * WifiSettingsClickListener, which is given the activity, and whose negative button is handled by
 * DismissClickListener.
 */
package garteto.facebook2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.taldetor.android.R;

public class RetryDialogFragment extends DialogFragment {

    /**
     * Factory that attaches an arguments bundle; creating the fragment this way lets the framework
     * rebuild it with the bundle after recreation.
     */
    public static RetryDialogFragment newInstance() {
        final RetryDialogFragment fragment = new RetryDialogFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

    	// The activity is read each time the dialog is built, so after recreation it is the
    	// current host.
    	final FragmentActivity activity	= getActivity();

        return new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(R.string.no_wifi_dialog_title)
                        .setMessage(R.string.no_wifi_dialog_message)
                        .setPositiveButton(R.string.no_wifi_dialog_positive_button, new WifiSettingsClickListener(this, activity))
                        .setNegativeButton(R.string.no_wifi_dialog_negative_button, new DismissClickListener(this))
                        .create();
    }
}
