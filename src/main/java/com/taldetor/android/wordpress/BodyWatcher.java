/*
 * Copies the body field into WordpressNewPostActivity.postDescription after every edit, so the
 * activity always holds the whole current text; only afterTextChanged does any work.
 */
package com.taldetor.android.wordpress;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the new post's text as typed.
 */
class BodyWatcher implements TextWatcher {
    final WordpressNewPostActivity owner;

    BodyWatcher(WordpressNewPostActivity wordpressnewpostactivity) {
        owner = wordpressnewpostactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.postDescription = editable.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
