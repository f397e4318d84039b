/*
 * Decides where a gallery request goes: registered users get the activity's pending intent
 * retargeted to UserGalleryActivity with method "getPhoto" and started for result 4541, while
 * others are logged and sent to login through CacheTagger with request code 1003 and
 * PublicGalleryActivity's class name.
 */
package com.taldetor.android.gallery.activity;

import com.taldetor.android.AppLog;

import garteto.navigation.CacheTagger;
import garteto.api.SessionManager;

class UserGalleryLauncher extends Thread {
    final GalleryTaskClickListener1 listener;
    
    UserGalleryLauncher(final GalleryTaskClickListener1 listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (SessionManager.getInstance().getUser().isRegistered()) {
            // The shared pendingIntent is changed in place, so extras it already held carry over
            // into this launch.
            this.listener.activity.pendingIntent.setClass(this.listener.activity, UserGalleryActivity.class);
            this.listener.activity.pendingIntent.setFlags(4194304);
            this.listener.activity.pendingIntent.setFlags(67108864);
            this.listener.activity.pendingIntent.putExtra("method", "getPhoto");
            this.listener.activity.startActivityForResult(this.listener.activity.pendingIntent, 4541);
        }
        else {
            AppLog.warn(PublicGalleryActivity.LOG_TAG, "User is not registered!");
            CacheTagger.openLogin(this.listener.activity.getIntent(), this.listener.activity, 1003, PublicGalleryActivity.class.getName());
        }
    }
}
