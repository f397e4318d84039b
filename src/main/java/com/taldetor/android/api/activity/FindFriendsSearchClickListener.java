/*
 * Runs the find-friends search when the bound view is clicked, leaving all of the work to the
 * activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class FindFriendsSearchClickListener implements View.OnClickListener {
    final FindFriendsActivity activity;

    FindFriendsSearchClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchFriends();
    }
}
