/*
 * Writes "Picasa '<query>'" into two text views of the activity reached through the listener's
 * parent. For example, the query sunset gives Picasa 'sunset'. It must run on the UI thread.
 */
package com.taldetor.android.picasa;

import android.widget.TextView;

class SearchTitleUpdater implements Runnable
{
    final ShareConfirmYesListener listener;
    
    SearchTitleUpdater(final ShareConfirmYesListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void run() {
        ((TextView)this.listener.parent.activity.findViewById(2131427893)).setText("Picasa '" + this.listener.parent.activity.query + "'");
        ((TextView)this.listener.parent.activity.findViewById(2131427904)).setText("Picasa '" + this.listener.parent.activity.query + "'");
    }
}
