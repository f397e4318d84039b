/*
 * Opens a group from the public profile list by starting a UserPhotoUpdateThread. A position at or
 * beyond the size of the activity's memboxes list is ignored.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.api.SessionManager;
import garteto.social.Group;
import garteto.util.ToastUtils;

class UserPublicItemClickListener implements View.OnClickListener {
    private final int position;
    final UserPublicProfileAdapter adapter;

    UserPublicItemClickListener(UserPublicProfileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.position < this.adapter.activity.memboxes.size()) {
            Group group = (Group) this.adapter.activity.memboxes.get(this.position);
            // A kind 2 group that is not hidden, and has no item of the session user at this
            // position, is blocked with a toast; a hidden kind 2 group, or a group of any other
            // kind, goes ahead.
            if (group.getKind() == 2 && !group.isHidden() && !this.adapter.activity.hasMemboxItem(this.position, SessionManager.getInstance().getUser().getId().intValue())) {
                ToastUtils.showToast(this.adapter.activity, this.adapter.activity.getString(2131296554));
                return;
            }
            new UserPhotoUpdateThread(this, group).start();
        }
    }
}
