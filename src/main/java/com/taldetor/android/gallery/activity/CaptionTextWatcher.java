/*
 * Copies the upload caption box into GalleryUploadActivity.caption after each edit, so the
 * activity reads the field instead of the view.
 */
package com.taldetor.android.gallery.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the upload's caption in step with its input box. */
class CaptionTextWatcher implements TextWatcher {
    final GalleryUploadActivity activity;

    CaptionTextWatcher(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied box gives an empty string, never null.
        this.activity.caption = s.toString();
    }
}
