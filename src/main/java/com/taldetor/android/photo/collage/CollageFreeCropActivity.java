/*
 * Full-screen free-hand cutout screen for a collage image: the user paints strokes over the image
 * in a CollageDrawView, and the painted result is exported to the caller as buffer data. onCreate
 * builds the view from the intent's path, optional buffer data, size and degree. It binds every
 * tool button to the single onClick switch and shows an ad banner when ads are enabled. The brush
 * tool opens BrushTypeDialogActivity under request 29, whose result sets the stroke width and
 * shape.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.photo.AdHelper;
import com.taldetor.android.photo.dialog.BrushTypeDialogActivity;

import java.util.HashMap;

import garteto.launcher.AdConfig;
import garteto.util.Analytics;
import garteto.util.ToastUtils;

public class CollageFreeCropActivity extends Activity implements View.OnClickListener {

	CollageDrawView cropView = null;
	private Button markButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(2130903060);

		Analytics.getInstance(this).trackPageView("collageFreeCrop:onCreate");

		// Asks for a collection before a new image is decoded.
		System.gc();
		String imagePath = getIntent().getStringExtra("path");
		HashMap bufferData = null;
		if (getIntent().hasExtra("bufferData")) {
			bufferData = (HashMap) getIntent().getSerializableExtra("bufferData");
		}
		// Extras that are missing fall back to 0.
		int degree = getIntent().getIntExtra("degree", 0);

		int width = getIntent().getIntExtra("width", 0);
		int height = getIntent().getIntExtra("height", 0);

		cropView = new CollageDrawView(this, imagePath, bufferData, width, height, degree);
		RelativeLayout cropLayout = (RelativeLayout) findViewById(2131427427);
		cropLayout.addView(cropView);

		markButton = (Button) findViewById(2131427430);
		markButton.setOnClickListener(this);
		// Marking is the starting mode, so the mark button starts with its active background.
		markButton.setBackgroundDrawable(getResources().getDrawable(2130837535));

		((Button) findViewById(2131427431)).setOnClickListener(this);

		((Button) findViewById(2131427440)).setOnClickListener(this);

		((Button) findViewById(2131427436)).setOnClickListener(this);

		((Button) findViewById(2131427434)).setOnClickListener(this);

		((Button) findViewById(2131427439)).setOnClickListener(this);

		((Button) findViewById(2131427433)).setOnClickListener(this);

		((Button) findViewById(2131427437)).setOnClickListener(this);

		((Button) findViewById(2131427438)).setOnClickListener(this);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(2131427403);
        // A new ad view is added only when ads are enabled; otherwise the container is hidden.
        if (AdConfig.isAdEnabled() && relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
            TaldetorAdView ad = new TaldetorAdView(this);
            relativeLayout.addView(ad);
            AdDisplayer.register(this);
            AdHelper.showAd(ad);
        }
        else {
        	relativeLayout.setVisibility(View.GONE);
        }
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 3 confirms clearing the canvas. The negative button goes to the cancel listener
		// and the positive button to the reset listener.
		switch (id) {
		case 3:
			return new AlertDialog.Builder(this).setTitle("Clear screen ?")
					.setNegativeButton(getResources().getString(2131296310), new CollageFreeCropCancelListener(this))
					.setPositiveButton(getResources().getString(2131296346), new CollageFreeCropResetListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	private void startBrushDialog() {
		Intent intent = new Intent(this, BrushTypeDialogActivity.class);
		startActivityForResult(intent, 29);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case 2131427437:
			cropView.zoomIn();
			Analytics.getInstance(this).trackPageView("collageFreeCrop:zoomin");
			break;
		case 2131427438:
			cropView.zoomOut();
			Analytics.getInstance(this).trackPageView("collageFreeCrop:zoomout");
			break;
		case 2131427436:
			findViewById(2131427439).setBackgroundDrawable(getResources().getDrawable(2130838334));
			findViewById(2131427430).setBackgroundDrawable(getResources().getDrawable(2130837535));
			// The brush tool also switches back to marking before the brush dialog opens.
			CollageDrawView.locked = false;

			startBrushDialog();

			Analytics.getInstance(this).trackPageView("collageFreeCrop:brush");
			break;
		case 2131427439:
			findViewById(2131427439).setBackgroundDrawable(
					getResources().getDrawable(2130837839));
			findViewById(2131427430).setBackgroundDrawable(
					getResources().getDrawable(2130838292));
			// locked is static, so the drag or mark mode is shared by every CollageDrawView and
			// outlives this activity.
			CollageDrawView.locked = true;
			Analytics.getInstance(this).trackPageView("collageFreeCrop:drag");
			break;
		case 2131427430:
			markButton.setBackgroundDrawable(getResources().getDrawable(2130837535));
			CollageDrawView.locked = false;

			findViewById(2131427439).setBackgroundDrawable(
					getResources().getDrawable(2130838334));
			findViewById(2131427430).setBackgroundDrawable(
					getResources().getDrawable(2130837535));
			Analytics.getInstance(this).trackPageView("collageFreeCrop:mark");
			break;
		case 2131427440:
			// Done with no strokes only shows a toast. Otherwise the exported buffer data is
			// returned with a null path, so the caller must read the image from the buffer.
			if (cropView.strokePaths.size() == 0) {
				ToastUtils.showToast(this, 2131296409);
			} else {
				HashMap bufferData = cropView.exportCollage();
				Intent intent = new Intent();
				intent.putExtra("path", (String) null);
				intent.putExtra("bufferData", bufferData);
				// The result is set before closeCrop calls finish, so the caller receives it.
				setResult(RESULT_OK, intent);

				closeCrop();
				Analytics.getInstance(this).trackPageView("collageFreeCrop:done");
			}
			break;
		case 2131427431:
			showDialog(3);
			Analytics.getInstance(this).trackPageView("collageFreeCrop:clear");
			break;
		case 2131427434:
			cropView.undo();
			Analytics.getInstance(this).trackPageView("collageFreeCrop:undo");
			break;
		case 2131427433:
			closeCrop();
			Analytics.getInstance(this).trackPageView("collageFreeCrop:cancel");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results apply, so backing out of the brush dialog keeps the current stroke
		// settings.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 29:
				// Request 29 is the brush dialog started by startBrushDialog.
				Bundle extras = data.getExtras();
				int strokeWidth = extras.getInt("size");
				int shape = extras.getInt("type");
				cropView.setStrokeWidth(strokeWidth);
				cropView.setStrokeShape(shape);
				break;
			default:
				break;
			}
		}
	}

	private void closeCrop() {
		// After Done or Cancel this runs and onDestroy runs it again, so releaseBitmaps is called
		// twice.
		cropView.releaseBitmaps();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This also releases the bitmaps when the activity ends without Done or Cancel, such as on
		// a back press.
		cropView.releaseBitmaps();
	}
}
