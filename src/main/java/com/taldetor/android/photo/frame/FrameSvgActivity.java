/*
 * Decodes the source image at the requested size and rotation, from the buffer map when one is
 * given and otherwise from the file path. It then draws the chosen frame drawable, stretched, over
 * a mutable ARGB_8888 copy. The framed bitmap is kept in a field and shown above Cancel and OK
 * buttons that share one click handler. OK saves the bitmap through BitmapLoader into a map and
 * returns it. Both buttons finish, and Cancel leaves the default cancelled result.
 */
package com.taldetor.android.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldetor.android.R;

import java.util.HashMap;

import garteto.util.BitmapLoader;

/**
 * Puts a frame around an image. In: "bufferData" or "imagePath", "degree", "resId" (the frame
 * drawable) and the largest size "width" x "height". Shows the result; OK returns it as
 * "bufferData" with a null "path".
 */
public class FrameSvgActivity extends Activity implements View.OnClickListener {
    Bitmap framed;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        HashMap buffer = (HashMap) intent.getSerializableExtra("bufferData");
        String path = intent.getStringExtra("imagePath");
        int width = intent.getIntExtra("width", 800), height = intent.getIntExtra("height", 600), degree = intent.getIntExtra("degree", 0);
        // The buffer map takes precedence over imagePath whenever it is present; the size defaults
        // to 800x600 and the degree to 0.
        Bitmap image = buffer != null ? BitmapLoader.decodeBitmap(buffer, width, height, degree) : BitmapLoader.decodeBitmap(path, width, height, degree);
        // A failed decode closes the activity at once, before any view is built and with no result
        // set.
        if (image == null) {
            finish();
            return;
        }
        // Decoded bitmaps can be immutable and a Canvas needs a mutable one, so drawing goes into
        // this copy; the copy also fixes the pixel format.
        framed = image.copy(Bitmap.Config.ARGB_8888, true);
        // Without a resId extra, the first entry of SelectSvgFrameActivity.FRAMES is used.
        Drawable frame = getResources().getDrawable(intent.getIntExtra("resId", SelectSvgFrameActivity.FRAMES[0]));
        // The bounds cover the whole bitmap, so the frame is stretched to the image's size
        // whatever its own aspect ratio.
        frame.setBounds(0, 0, framed.getWidth(), framed.getHeight());
        frame.draw(new Canvas(framed));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(framed);
        // Height 0 with weight 1 lets the preview take all the space the button bar leaves.
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(this);
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        bar.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        // Only OK is singled out; any other view using this handler acts as cancel.
        if (view == okButton) {
            Intent data = new Intent();
            data.putExtra("path", (String) null);
            // The millisecond timestamp gives each save a distinct name. path is null because the
            // result exists only in the returned map.
            data.putExtra("bufferData", BitmapLoader.saveBitmapToMap(getString(2131296418), "frame_" + System.currentTimeMillis(), framed, this));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
