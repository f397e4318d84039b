/*
 * Timer task that acts only when the activity's launch type is 1. In that case it records a
 * geolocation-text page view and opens AddTextDialogActivity for a result.
 */
package com.taldetor.android.photo;

import android.content.Intent;

import com.taldetor.android.photo.dialog.AddTextDialogActivity;

import java.util.TimerTask;

import garteto.util.Analytics;

class GeoTextTimerTask extends TimerTask {
    final PreloadThread owner;

        GeoTextTimerTask(PreloadThread owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.activity.launchType == 1) {
                Analytics.getInstance(owner.activity).trackPageView("dialog_geolocation_text");
                Intent myIntent = new Intent(owner.activity, AddTextDialogActivity.class);
                // The dialog's result is delivered to the activity's onActivityResult with request
                // code 26.
                owner.activity.startActivityForResult(myIntent, 26);
            }
        }
}
