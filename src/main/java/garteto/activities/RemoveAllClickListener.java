/*
 * Asks for confirmation before clearing all notifications. Yes goes to ConfirmClickListener and No
 * goes to CancelClickListener.
 */
package garteto.activities;

import android.app.AlertDialog;
import android.view.View;

import com.taldetor.android.R;

class RemoveAllClickListener implements View.OnClickListener {

    final NotificationsFragment fragment;

    RemoveAllClickListener(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void onClick(View v) {

        // Nothing happens while no adapter exists or the list is empty.
        if (fragment.adapter != null && fragment.adapter.getItems().size() > 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.activity);
            // setCancelable(false) keeps back presses and outside touches from dismissing the
            // dialog, so only Yes or No closes it.
            alertDialogBuilder
                    .setMessage(fragment.getString(R.string.mp_alert_clear_all))
                    .setCancelable(false)
                    .setPositiveButton("Yes", new ConfirmClickListener(this))
                    .setNegativeButton("No", new CancelClickListener(this));

            alertDialogBuilder.create().show();
        }
    }
}
