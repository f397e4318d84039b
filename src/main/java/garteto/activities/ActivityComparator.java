/*
 * Orders Notification2 objects by id with the highest id first; FetchNotificationsThread uses it
 * to sort fetched activities before it merges them into storage.
 */
package garteto.activities;

import java.util.Comparator;

import garteto.social.Notification2;

class ActivityComparator implements Comparator {

    final FetchNotificationsThread fetchThread;

    ActivityComparator(FetchNotificationsThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public int compare(Object ob1, Object ob2) {
        return this.compareById((Notification2) ob1, (Notification2) ob2);
    }

    /**
     * Descending order by id, for example ids 5 and 9 return 1, so 9 sorts ahead of 5; equal ids
     * return 0.
     */
    public int compareById(Notification2 atc1, Notification2 atc2) {
        if (atc2.getId() > atc1.getId()) {
            return 1;
        }
        if (atc2.getId() < atc1.getId()) {
            return -1;
        }
        return 0;
    }
}
