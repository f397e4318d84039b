/*
 * Only afterTextChanged acts: after every edit it copies the whole field text into the activity's
 * title, so title matches the field; the other two callbacks do nothing.
 */
package com.taldetor.android.picasa.upload;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the upload screen's photo title in step with its title field.
 */
class TitleTextWatcher implements TextWatcher {
    final PicasaUploadPhotoActivity activity;

    TitleTextWatcher(PicasaUploadPhotoActivity activity) {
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
        this.activity.title = s.toString();
    }
}
