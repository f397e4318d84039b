/*
 * Fills the profile settings screen from a User when run: the name, the display name in two views,
 * the email and a city/country location text. It then starts a ProfileImageLoadThread for the
 * picture.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

import garteto.model.Location2;
import garteto.model.User;

class ProfileRefreshRunnable implements Runnable {
    private final User user;
    final ProfileSettingsActivity activity;

    ProfileRefreshRunnable(ProfileSettingsActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void run() {
        ((TextView) this.activity.findViewById(2131428458)).setText(this.user.getName());
        ((TextView) this.activity.findViewById(2131428453)).setText(this.user.getDisplayName());
        ((TextView) this.activity.findViewById(2131428450)).setText(this.user.getDisplayName());
        ((TextView) this.activity.findViewById(2131428449)).setText(this.user.getEmail());
        Location2 loc = this.user.getLocation();
        // City is added unless it is null or a lone quote character; country is added after "/"
        // unless it is null, empty or a lone quote. For example, "Oslo" and "Norway" give
        // "Oslo/Norway", a null city with "Norway" gives "/Norway", and no location gives "".
        String location = "";
        if (loc != null) {
            if (!(loc.getCity() == null || loc.getCity().equals("\""))) {
                location = location + loc.getCity();
            }
            if (!(loc.getCountry() == null || loc.getCountry().equals("") || loc.getCountry().equals("\""))) {
                location = location + "/" + loc.getCountry();
            }
        }
        ((TextView) this.activity.findViewById(2131428467)).setText(location);
        new ProfileImageLoadThread(this, this.user).start();
    }
}
