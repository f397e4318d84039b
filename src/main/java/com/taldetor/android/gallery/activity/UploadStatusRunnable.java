/*
 * Shows the given status text in a TextView of a GalleryUploadActivity and changes a button's
 * background; since it touches views, it must run on the UI thread, for example through
 * runOnUiThread.
 */
package com.taldetor.android.gallery.activity;

import android.widget.Button;
import android.widget.TextView;

    class UploadStatusRunnable implements Runnable {
        final GalleryUploadActivity activity;
        private final String statusText;

        UploadStatusRunnable(GalleryUploadActivity activity, String statusText) {
            this.activity = activity;
            this.statusText = statusText;
        }

        public void run() {
            ((TextView) this.activity.findViewById(2131428216)).setText(this.statusText);
            ((Button) this.activity.findViewById(2131428217)).setBackgroundResource(2130838290);
        }
    }
