/*
 * Builds the template from the intent's index and readFrom, gives it the overlay path and puts a
 * CollageView in the canvas. Slot taps come back here to pick, shoot or crop a photo. Every
 * picture returns through onActivityResult, which hands its path and buffer to the view. The
 * dialog's choices work on currentCell, which onPrepareDialog copies from the view's selected
 * slot.
 */
package com.taldetor.android.photo.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.HashMap;

import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.picsinphoto.FirstActivity;

import garteto.util.ToastUtils;

/**
 * Fills a collage template: the slots of the chosen template under its downloaded overlay. A tap
 * on an empty slot picks a photo for it, on a filled one offers choose / take / crop (dialog 11).
 * Done saves the collage and returns {path}.
 */
public class TemplateActivity extends Activity implements View.OnClickListener {
	/** The slot being filled: its photo and that photo's buffer. */
	static class Cell {
		String path;
		HashMap id;
	}

	CollageView collageView;
	final Cell currentCell = new Cell();
	/**
	 * Kept across recreation through onSaveInstanceState, because request 2 reads it after the
	 * camera returns.
	 */
	private File capturedFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else, since the activity may have been rebuilt while the camera
		// app was in front.
		String captured = savedInstanceState == null ? null : savedInstanceState.getString("capturedFile");
		if (captured != null)
			capturedFile = new File(captured);
		setContentView(R.layout.tools_template);
		Intent intent = getIntent();
		CollageTemplate template = CollageFrameLoader.loadCollageFrame(this, intent.getIntExtra("index", 0),
				intent.getStringExtra("readFrom"));
		// Set before CollageView is built from the template, so the view sees the overlay path.
		template.setPhotoPath(intent.getStringExtra("path"));
		collageView = new CollageView(this, template);
		((FrameLayout) findViewById(R.id.tools_template_canvas)).addView(collageView);
		findViewById(R.id.tools_template_done).setOnClickListener(this);
		findViewById(R.id.tools_template_shuffle).setOnClickListener(this);
		findViewById(R.id.tools_template_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tools_template_done) {
			String path = collageView.saveToFile();
			// A failed save keeps the screen open and returns nothing.
			if (path == null)
				return;
			Intent data = new Intent();
			data.putExtra("path", path);
			setResult(RESULT_OK, data);
			// Bitmaps are recycled only after the saved path is in the result, just before
			// finishing.
			collageView.recycleBitmaps();
			finish();
		} else if (v.getId() == R.id.tools_template_shuffle) {
			collageView.shuffleFrames();
		} else {
			// Cancel, and any other view registered here, ends with no data.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/** An empty slot was tapped. */
	final void pickFrameImage() {
		chooseImage();
	}

	/** The app's picker returns {path} as request 1. */
	final void chooseImage() {
		startActivityForResult(new Intent(this, FirstActivity.class), 1);
	}

	/** The camera writes into a file of the collage folder, request 2. */
	final void captureImage() {
		// A fresh name for each shot, from the current time in milliseconds, under a folder named
		// after the app on external storage; mkdirs creates that folder on first use.
		capturedFile = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/capture_"
				+ System.currentTimeMillis() + ".jpg");
		capturedFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the image to this file, so request 2 reads
		// capturedFile and not data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedFile));
		startActivityForResult(intent, 2);
	}

	/** Crops the slot's photo to the slot's proportions, as requestCode. */
	final void loadImage(String path, HashMap params, int degree, int requestCode) {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("imagePath", path);
		intent.putExtra("bufferData", params);
		intent.putExtra("degree", degree);
		intent.putExtra("noFaceDetection", true);
		// Aspect and output both equal the selected slot's size, so a 300 by 200 slot gets a 3:2
		// crop of 300 by 200 pixels.
		intent.putExtra("aspectX", collageView.selectedWidth);
		intent.putExtra("aspectY", collageView.selectedHeight);
		intent.putExtra("outputX", collageView.selectedWidth);
		intent.putExtra("outputY", collageView.selectedHeight);
		intent.putExtra("scale", true);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 11) {
			return new AlertDialog.Builder(this).setItems(R.array.tools_template_cell, new TemplateDialogClickListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Runs each time dialog 11 shows, while onCreateDialog builds it once, so the copy matches
		// the slot just tapped.
		currentCell.path = collageView.selectedPath;
		currentCell.id = collageView.selectedParams;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (capturedFile != null)
			outState.putString("capturedFile", capturedFile.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, camera or crop leaves the slot as it was.
		if (resultCode != RESULT_OK)
			return;
		String path = null;
		HashMap params = null;
		if (requestCode == 2) {
			path = capturedFile.getAbsolutePath();
		} else if (data != null) {
			path = data.getStringExtra("path");
			params = (HashMap) data.getSerializableExtra("bufferData");
		}
		// Nothing came back, for example a request other than 2 with null data; this is reported
		// as out of memory.
		if (path == null && params == null) {
			ToastUtils.showToast(this, R.string.error_out_of_memory);
			return;
		}
		collageView.setFrameImage(path, params);
	}
}
