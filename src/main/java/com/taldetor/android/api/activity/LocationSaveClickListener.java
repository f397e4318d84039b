/*
 * Click handler that saves the location typed by the user. Without a network it shows the
 * no-connection dialog; otherwise it shows the progress dialog, copies the trimmed city and
 * country into the activity's userLocation and passes that object to locationPresenter.save.
 */
package com.taldetor.android.api.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import garteto.util.ActivityHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

class LocationSaveClickListener implements View.OnClickListener {
    final UserLocationChangeActivity activity;

    LocationSaveClickListener(UserLocationChangeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(activity.activity)) {
            ActivityHelper.showNoConnectionDialog(activity.activity, new Handler());
        } else {
            activity.progressDialog.setMessage(activity.getString(R.string.LoadingAllIn));
            DialogUtils.showProgressDialog(activity.activity, activity.progressDialog);

            String cityName = ((EditText) activity.findViewById(R.id.city_field)).getText().toString().trim();
            String country = ((EditText) activity.findViewById(R.id.country_field)).getText().toString().trim();
            // userLocation is changed in place, so on success UserLocationSaveCallback stores this
            // same object on the session user.
            activity.userLocation.setCountry(country);
            activity.userLocation.setCity(cityName);
            activity.locationPresenter.save(activity.userLocation);
        }
    }
}
