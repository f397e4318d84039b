/*
 * Fills the manage screen from a loaded membox: the name goes into messageInput, the header shows
 * the member count, and the owner-only controls are shown or hidden.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.api.SessionManager;

class MemboxManageUpdateRunnable implements Runnable {
    final MemboxManageActivity owner;

    MemboxManageUpdateRunnable(MemboxManageActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.messageInput.setText(owner.membox.getName());
        owner.updateHeader(owner.membox.getUsers().size());

        // Only ownership by the session user counts here; membership does not, and a membox with
        // no owner is treated as not owned.
        boolean isOwner = false;

        if (owner.membox.getOwner() != null) {
            isOwner = owner.membox.getOwner().getId().intValue() == SessionManager.getInstance().getUser().getId().intValue();
        }

        if (isOwner) {
            owner.findViewById(R.id.setting_group).setVisibility(View.VISIBLE);
            owner.enablePermissionGroup(true);
            owner.permissionGroup.setVisibility(View.VISIBLE);
            owner.setPermissionMode(!owner.membox.isHidden() ? 2131428377 : 2131428378);
            owner.userAdapter.notifyDataSetChanged();
        } else {
            owner.findViewById(R.id.setting_group).setVisibility(View.GONE);

            owner.enablePermissionGroup(false);
            owner.permissionGroup.setVisibility(View.GONE);
            // For non-owners the permission group is disabled and hidden, so the membox's own
            // permission is stored and useFixedPermission is set.
            owner.fixedPermission = owner.membox.getPermission();
            owner.useFixedPermission = true;
        }
    }
}
