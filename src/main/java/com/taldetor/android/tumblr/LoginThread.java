/*
 * Worker thread that takes the email and password fields from the activity's layout and runs
 * attemptLogin with them, which keeps the blocking authentication off the UI thread.
 */
package com.taldetor.android.tumblr;

import android.widget.EditText;

class LoginThread extends Thread {
    final AuthButtonListener authButtonListener;
    
    LoginThread(AuthButtonListener authButtonListener) {
        this.authButtonListener = authButtonListener;
    }  
    
    @Override
    public void run () {
        this.authButtonListener.activity.attemptLogin((EditText) this.authButtonListener.activity.findViewById(R.id.email), (EditText) this.authButtonListener.activity.findViewById(R.id.password));
    }
}
