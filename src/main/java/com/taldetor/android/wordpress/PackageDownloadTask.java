/*
 * TextWatcher that copies the whole text into WordpressPostTagActivity.currentTag after every
 * edit, so the field is always current when it is read; the before and on-change callbacks do
 * nothing.
 */
package com.taldetor.android.wordpress;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the tag being typed in currentTag, for the add button.
 */
class PackageDownloadTask implements TextWatcher {
    final WordpressPostTagActivity owner;

    PackageDownloadTask(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.currentTag = editable.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
