/*
 * Lets the user edit or auto-detect their city and country on a copy of the session user's
 * location, made by a JSON round trip. As a LocationListener, the activity reverse-geocodes each
 * update and fills the two fields on the UI thread. onPause unregisters the updates. If the
 * provider is disabled, the progress dialog closes and alert dialog 1 opens.
 */
package com.taldetor.android.api.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.activity.BaseActivity;
import garteto.api.AsyncRequest;
import garteto.api.SessionManager;
import garteto.model.Location2;
import garteto.util.ActivityHelper2;
import garteto.util.DialogUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class UserLocationChangeActivity extends BaseActivity implements LocationListener{
	
	
	private static String logTag=UserLocationChangeActivity.class.getSimpleName()+" - ";
	
	/**
	 * Null until something assigns it; onPause unregisters only when it is set.
	 */
	LocationManager locationManager;

	UserLocationChangeActivity activity=this;

	/**
	 * Working copy read by the save listener and filled in by onLocationChanged.
	 */
	Location2 userLocation;
	AsyncRequest locationPresenter = new AsyncRequest(new UserLocationSaveCallback(this));

	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityHelper2.removeTitle(activity);
		ActivityHelper2.setFullscreen(activity);

		super.onCreate(savedInstanceState);
		
		// Dismissed once an address is found or the provider is disabled.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.api_progress_default_title));

		setContentView(R.layout.api_user_location_edit);

		userLocation = SessionManager.getInstance().getUser().getLocation();

		
		if (userLocation == null) {
			// With no stored location, an empty Location2 gives the copy step and the field reads
			// an object to work on.
			userLocation = new Location2();
		}
		// The screen edits a copy; UserLocationSaveCallback puts it on the session user once the
		// save succeeds.
		try {
			userLocation = new Location2(userLocation.toJson());
		} catch (JSONException e) {
			// If the copy fails, userLocation still refers to the object taken from the session
			// user.
			e.printStackTrace();
		}
		
		((TextView)findViewById(R.id.api_text_title)).setText(R.string.api_location);
		
		findViewById(R.id.api_location_save).setOnClickListener(new LocationSaveClickListener(this));
		findViewById(R.id.api_location_detect).setOnClickListener(new LocationDetectClickListener(this));
		findViewById(R.id.backButton).setOnClickListener(new LocationCancelClickListener(this));

	
		// a lone quote is treated as an empty value
		((EditText)findViewById(R.id.city_field)).setText((userLocation.getCity() == null  || userLocation.getCity().equals("\"") )? "" : userLocation.getCity());
		((EditText)findViewById(R.id.country_field)).setText((userLocation.getCountry() == null  || userLocation.getCountry().equals("\"") )? "" : userLocation.getCountry());


		

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location userLocationData) {
		// Boxed Doubles let toString produce the strings stored as latitude and longitude.
		Double lat = userLocationData.getLatitude();
		Double lon = userLocationData.getLongitude();

		Geocoder geocoder = new Geocoder(this);

		try {
			// Up to 4 addresses are requested and only the first is used; an empty list leaves the
			// fields, the model and the dialog unchanged.
			List<Address> list = geocoder.getFromLocation(lat, lon, 4);
			if (list.size() != 0) {
				Address address = list.get(0);
				String country = address.getCountryName();
				String locality = address.getLocality();
				// The locality is stored both as locality and as city.
				userLocation.setLocality(locality);
				userLocation.setCity(locality);
				userLocation.setCountry(country);
				userLocation.setLatitude(lat.toString());
				userLocation.setLongitude(lon.toString());

				// Field updates are posted to the UI thread because this callback may run
				// elsewhere.
				runOnUiThread(new LocationFieldsUpdateRunnable(this, locality, country));
				DialogUtils.dismissProgressDialog(activity, progressDialog);
			}
		} catch (IOException e) {
			// On a geocoder failure the error is only logged, and the progress dialog stays open.
			e.printStackTrace();
		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Closes the wait dialog before the alert opens, so both are never shown together.
		DialogUtils.dismissProgressDialog(activity, progressDialog);
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(getResources().getString(R.string.api_location_service_turned_off)).setNegativeButton(
					getResources().getString(R.string.api_alert), new LocationDialogCancelListener(this));

			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

}
