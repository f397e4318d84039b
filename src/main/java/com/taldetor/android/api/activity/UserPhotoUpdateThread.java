/*
 * Opens the given group as a membox by its id, on a background thread, through the activity
 * reached via the owner's adapter. Any exception is printed and dropped.
 */
package com.taldetor.android.api.activity;

import garteto.social.Group;

class UserPhotoUpdateThread extends Thread {
    final UserPublicItemClickListener owner;

    private final Group photo;

    UserPhotoUpdateThread(UserPublicItemClickListener userpublicitemadapter2, Group group) {
        owner = userpublicitemadapter2;
        photo = group;
    }

    public void run() {
        try {
            owner.adapter.activity.openMembox(photo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
