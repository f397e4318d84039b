/*
 * When clicked, opens the tag given at construction through the adapter's activity; the clicked
 * view itself is ignored.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class TagButtonClickListener implements View.OnClickListener {
    final GalleryItemTagAdapter adapter;
    private final String tag;
    
    TagButtonClickListener(final GalleryItemTagAdapter adapter, final String tag) {
        this.adapter = adapter;
        this.tag = tag;
    }
    
    @Override
    public void onClick(final View view) {
        this.adapter.activity.openTag(this.tag);
    }
}
