/*
 * Submits the drafted post after a connectivity check. With no network, it runs a
 * ToolbarSeekListener on the UI thread. Otherwise it sets postStatus from the checked radio button
 * and calls submitPost.
 */
package com.taldetor.android.wordpress;

import android.view.View;
import android.widget.RadioGroup;

import garteto.util.NetworkUtils;

class PublishClickListener implements android.view.View.OnClickListener {
    final WordpressNewPostActivity owner;

    PublishClickListener(WordpressNewPostActivity wordpressnewpostactivity) {
        owner = wordpressnewpostactivity;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(owner))
            owner.runOnUiThread(new ToolbarSeekListener(this));
        else
            try {
                RadioGroup group = (RadioGroup) owner.findViewById(2131428594);
                // Any other checked id, including -1 when no button is checked, gives "private".
                owner.postStatus = group.getCheckedRadioButtonId() == 2131428595 ? "publish" : "private";
                owner.submitPost();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }
}
