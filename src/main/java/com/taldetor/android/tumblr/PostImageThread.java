/*
 * Worker thread that uploads the activity's imagePath and caption through postImage2; its empty
 * Bundle means only the preference defaults add optional arguments.
 */
package com.taldetor.android.tumblr;

import android.os.Bundle;

class PostImageThread extends Thread {
    final TumblrOAuthActivity activity;
    
    PostImageThread(TumblrOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.postImage2(this.activity.imagePath, this.activity.caption, new Bundle());
    }
}
