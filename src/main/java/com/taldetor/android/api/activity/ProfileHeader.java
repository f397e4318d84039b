/*
 * Fills the name and login-name text views of its UserPublicProfileActivity from a User. It then
 * starts ProfilePictureLoadThread with that screen to get the picture. bind sets views directly,
 * so it must run on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

import com.taldetor.android.R;

import garteto.model.User;

/** The head of a profile screen: the user's name, login name and picture. */
class ProfileHeader {
    final UserPublicProfileActivity owner;

    ProfileHeader(UserPublicProfileActivity activity) {
        owner = activity;
    }

    void bind(User user) {
        ((TextView) owner.findViewById(R.id.profileName)).setText(user.getName());
        ((TextView) owner.findViewById(R.id.profileUsername)).setText(user.getUsername());
        new ProfilePictureLoadThread(owner).start();
    }
}
