/*
 * Starts a GroupActionThread for the group at a fixed position in the adapter activity's
 * availableMemboxes, passing that group's id and name, after showing the progress dialog.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.social.Group;
import garteto.util.DialogUtils;

class GalleryViewItemClickListener2 implements View.OnClickListener {
    final AddToMemboxAdapter listener;
    private final int position;
    
    GalleryViewItemClickListener2(final AddToMemboxAdapter listener, final int position) {
        this.listener = listener;
        this.position = position;
    }
    
    @Override
    public void onClick(final View view) {
        // The position was fixed when the listener was made; if the list changes before the click,
        // another group or an index error results.
        final int id = ((Group)this.listener.activity.availableMemboxes.get(this.position)).getId();
        final String name = ((Group)this.listener.activity.availableMemboxes.get(this.position)).getName();
        DialogUtils.showProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
        new GroupActionThread(this, id, name).start();
    }
}
