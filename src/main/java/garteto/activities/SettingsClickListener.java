/*
 * Forwards clicks on the settings layout to openSettings, which opens the preferences screen and
 * logs a page view.
 */
package garteto.activities;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final NotificationsFragment fragment;

    SettingsClickListener(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void onClick(View v) {
       fragment.openSettings();
    }
}
