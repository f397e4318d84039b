/*
 * Copies the title field into WordpressNewPostActivity.postTitle after every edit, so the activity
 * holds the whole current title without reading the view; the other two TextWatcher callbacks stay
 * empty.
 */
package com.taldetor.android.wordpress;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the new post's title as typed.
 */
class TitleWatcher implements TextWatcher {
    final WordpressNewPostActivity owner;

    TitleWatcher(WordpressNewPostActivity wordpressnewpostactivity) {
        owner = wordpressnewpostactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.postTitle = editable.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
