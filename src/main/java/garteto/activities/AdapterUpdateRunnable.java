/*
 * Posted to the UI thread by showActivities2, which may run on the fetch thread, to attach the
 * freshly built adapter, show the unread count and show any pending toast message.
 */
package garteto.activities;

import garteto.util.ToastUtils;

class AdapterUpdateRunnable implements Runnable {

    final NotificationsFragment fragment;
    private final int count;

    AdapterUpdateRunnable(NotificationsFragment notificationsFragment, int count) {
        this.fragment = notificationsFragment;
        this.count = count;
    }

    @Override
    public void run() {
        // Clearing the adapter first makes the list drop its old adapter before the new one is
        // set.
        fragment.listView.setAdapter(null);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.countText.setText(String.valueOf(count));
        
        // reloadActivities fills toastMessage and refreshActivitiesIfDue empties it, so only a
        // forced reload shows the toast.
        if (fragment.toastMessage != null && !fragment.toastMessage.equals("")) {
            ToastUtils.showToast(fragment.activity, fragment.toastMessage);
        }
    }
}
