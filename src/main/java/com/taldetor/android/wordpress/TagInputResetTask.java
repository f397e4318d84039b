/*
 * After addTag has run, refreshes the grid adapter and empties an EditText found by a fixed id, on
 * the thread the task is posted to.
 */
package com.taldetor.android.wordpress;

import android.widget.EditText;

class TagInputResetTask implements Runnable {
    final WordpressPostTagActivity owner;

    TagInputResetTask(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void run() {
        owner.tagAdapter.notifyDataSetChanged();
        ((EditText) owner.findViewById(2131428612)).setText("");
    }
}
