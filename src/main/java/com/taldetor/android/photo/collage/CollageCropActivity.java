/*
 * Full-screen screen that crops one image for a collage cell. onCreate reads from the launching
 * intent the image path, optional serialized buffer data, shape, view size, output size and
 * rotation degree. It builds a CollageCropView from them and hands this activity to the apply and
 * cancel listeners. finishCrop releases the view's resources before closing the activity.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

import garteto.util.Analytics;

public class CollageCropActivity extends Activity {

	CollageCropView cropView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(2130903061);

		Analytics.getInstance(this).trackPageView("collageCrop:onCreate");

		// getExtras returns null for an intent without extras, so the launcher must always supply
		// them.
		Bundle bundle = getIntent().getExtras();
		String imagePath = bundle.getString("imagePath");
		HashMap bufferData = null;
		if (getIntent().hasExtra("bufferData")) {
			bufferData = (HashMap) bundle.getSerializable("bufferData");
		}
		// Int extras that are missing read as 0.
		int shape = bundle.getInt("shape");
		int width = bundle.getInt("width");
		int height = bundle.getInt("height");

		int outputWidth = bundle.getInt("outputWidth");
		int outputHeight = bundle.getInt("outputHeight");

		int degree = bundle.getInt("degree");

		cropView = new CollageCropView(this, imagePath, bufferData, shape,
				width, height, degree, outputWidth, outputHeight);
		LinearLayout cropLayout = (LinearLayout) findViewById(2131427441);
		cropLayout.addView(cropView);

		final Button apply = (Button) findViewById(2131427442);
		apply.setOnClickListener(new CropApplyListener(this, shape));

		final Button cancel = (Button) findViewById(2131427443);
		cancel.setOnClickListener(new CropCancelListener(this));
	}

	final void finishCrop() {
		cropView.release();
		finish();
	}
}
