/*
 * Delayed by openGalleryItem through its handler, this marks the given notification as read in
 * storage and updates the adapter.
 */
package garteto.activities;

import java.util.ArrayList;

class ShowActivitiesRunnable implements Runnable {

    final NotificationsFragment fragment;
    private final int itemId;
    private final ArrayList list;

    ShowActivitiesRunnable(NotificationsFragment notificationsFragment, int activityId, ArrayList list) {
        this.fragment = notificationsFragment;
        this.itemId = activityId;
        this.list = list;
    }

    @Override
    public void run() {
        fragment.markActivityRead(itemId, list);
    }
}
