/*
 * Closes the fragment's panel when the home layout is clicked and the panel is open; a closed or
 * missing panel is left alone.
 */
package garteto.activities;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {

    final NotificationsFragment fragment;

    ShowPanelClickListener(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.panel != null && fragment.panel.isOpened()) {
            fragment.panel.setOpened(false, true);
        }
    }
}
