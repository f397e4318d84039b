/*
 * Forwards a button click to the tag activity's addTag, which works on whatever is in currentTag.
 */
package com.taldetor.android.wordpress;

import android.view.View;

class AddTagClickListener implements android.view.View.OnClickListener {
    final WordpressPostTagActivity owner;

    AddTagClickListener(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void onClick(View view) {
        owner.addTag();
    }
}
