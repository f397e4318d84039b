/*
 * Closes the tag editor with RESULT_CANCELED set before finish, so the caller receives no postTags
 * extra.
 */
package com.taldetor.android.wordpress;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final WordpressPostTagActivity owner;

    CancelClickListener(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void onClick(View view) {
        owner.setResult(Activity.RESULT_CANCELED);
        owner.finish();
    }
}
