/*
 * Has no layout of its own: onCreate only starts FacebookPictureThread with this screen, and that
 * thread carries out the rest.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Bundle;

/** Makes the session user's Facebook picture the avatar, then closes with RESULT_OK. */
public class GetFacebookProfilePicture extends Activity {
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so a recreated screen starts the request again.
        new FacebookPictureThread(this).start();
    }

    /** Nothing to prepare: the request reads the session user. */
    final void setup(Activity activity) {
    }
}
