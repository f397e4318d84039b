/*
 * Finishes the tag editor. It snapshots the incoming tag string, rebuilds the string from the
 * current list, and returns RESULT_OK with a postTags extra only when the text differs.
 */
package com.taldetor.android.wordpress;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DoneClickListener implements android.view.View.OnClickListener {
    final WordpressPostTagActivity owner;

    DoneClickListener(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void onClick(View view) {
        String s = owner.postTagsString;
        owner.buildTagsString();
        // The same tags in the same order give an identical string, which is reported as canceled
        // with no extra.
        if (s.equals(owner.postTagsString)) {
            owner.setResult(Activity.RESULT_CANCELED);
            owner.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("postTags", owner.postTagsString);
            owner.setResult(Activity.RESULT_OK, intent);
            owner.finish();
        }
    }
}
