/*
 * Runs one crop session. onCreate reads the extras and decodes the image from the buffer map or
 * from the path, applying the turn. If decoding fails it shows a toast and finishes. Otherwise it
 * lays out a CropView above a cancel and save bar. Save calls saveCrop, which cuts the CropView's
 * rectangle from the decoded bitmap, resizes it and sets the result before the activity finishes.
 * Cancel only finishes, so the caller sees no OK result.
 */
package com.taldetor.android.photo.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import java.io.File;
import java.util.HashMap;

import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;

/**
 * The crop screen. In: "imagePath" or "bufferData" (a saved buffer), "degree" to turn it by,
 * "aspectX"/"aspectY" to fix the proportions, "outputX"/"outputY" for an exact output size, or
 * with "scale" a largest size "width" x "height". Out: OK with "bufferData" when a buffer came in,
 * else "path" of a JPEG, and "degree" 0 since the turn is applied.
 */
public class CropImage extends Activity implements View.OnClickListener {
    private static final String TAG = "CropImage";
    /**
     * The decoded, already turned image; CropView draws this same bitmap, and saveCrop cuts from
     * it.
     */
    Bitmap bitmap;
    /**
     * Package-visible so CropImageVer3 can change its layer type after this onCreate has run.
     */
    CropView cropView;
    /**
     * Non-null only when a buffer with a "path" entry came in; it also chooses the form of the
     * result.
     */
    private HashMap bufferData;
    /**
     * A value of 0 means not given; the output size needs both outputX and outputY, and the
     * largest size needs both width and height.
     */
    private int outputX, outputY, maxWidth, maxHeight;
    private boolean scale;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("imagePath");
        bufferData = (HashMap) intent.getSerializableExtra("bufferData");
        int degree = intent.getIntExtra("degree", 0);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        scale = intent.getBooleanExtra("scale", false);
        maxWidth = intent.getIntExtra("width", 0);
        maxHeight = intent.getIntExtra("height", 0);
        // A buffer without a "path" entry is dropped, and the image then comes from "imagePath" if
        // one was given.
        if (bufferData != null && bufferData.get("path") == null) {
            bufferData = null;
        }
        bitmap = bufferData != null ? BitmapLoader.decodeBitmap(bufferData, 0, 0, degree)
                : (imagePath != null ? BitmapLoader.decodeBitmap(imagePath, 1024, 1024, degree) : null);
        if (bitmap == null) {
            AppLog.warn(TAG, "no image to crop: ", imagePath);
            // The toast text comes from a raw resource id.
            ToastUtils.showToast(this, 2131296265);
            finish();
            return;
        }
        // Aspect extras default to 0, which CropView treats as a free crop.
        cropView = new CropView(this, bitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the crop view take all height left over by the button
        // bar.
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(this);
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        saveButton = new Button(this);
        saveButton.setText(R.string.editor_crop_save);
        saveButton.setOnClickListener(this);
        bar.addView(saveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        // Both buttons finish, but only the save button sets a result first.
        if (view == saveButton) {
            saveCrop();
        }
        finish();
    }

    /** Cuts the crop rectangle, sizes it and returns it as the result. */
    void saveCrop() {
        Rect r = cropView.getCropRect();
        // The rectangle is already rounded and clipped to the bitmap by CropView, so the
        // sub-bitmap stays inside the source.
        Bitmap out = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        if (outputX > 0 && outputY > 0) {
            // An exact output size scales the crop to cover outputX by outputY and cuts the
            // overflow, recycling the intermediate crop bitmap.
            out = BitmapTransformer.transform(null, out, outputX, outputY, true, true);
        } else if (scale && maxWidth > 0 && maxHeight > 0 && (out.getWidth() > maxWidth || out.getHeight() > maxHeight)) {
            // The smaller ratio keeps proportions: a 2000x1000 crop with a largest size of 800x800
            // gives min(0.4, 0.8) = 0.4 and becomes 800x400.
            float fit = Math.min((float) maxWidth / out.getWidth(), (float) maxHeight / out.getHeight());
            // Each side is at least 1 px, so a very thin crop does not scale to a zero width or
            // height.
            out = BitmapLoader.scale(out, Math.max(1, (int) (out.getWidth() * fit)), Math.max(1, (int) (out.getHeight() * fit)));
        }
        // The folder name comes from a raw resource id, and the file name is made unique by the
        // current time in milliseconds.
        String folder = getString(2131296418), name = "crop_" + System.currentTimeMillis();
        Intent data = new Intent();
        if (bufferData != null) {
            data.putExtra("bufferData", BitmapLoader.saveBitmapToMap(folder, name, out, this));
        } else {
            File file = BitmapLoader.saveToFile(folder, name, out, this, Bitmap.CompressFormat.JPEG, false);
            // If the file could not be written, "path" is still put in the result, but as null.
            data.putExtra("path", file == null ? null : file.getAbsolutePath());
        }
        data.putExtra("degree", 0);
        setResult(RESULT_OK, data);
    }
}
