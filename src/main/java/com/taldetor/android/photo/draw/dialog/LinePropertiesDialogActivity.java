/*
 * Builds the brush dialog in code. It has a thickness bar (0..100), an opacity bar (0..255) and
 * one radio button per brush kind, all seeded from the launching intent. When OK is pressed, the
 * dialog finishes at once unless a sticker or shape brush has nothing chosen yet. In that case it
 * starts the matching picker for a result, and onActivityResult stores the pick and then finishes
 * the same way. finishWith is the only exit that sets a result, and it also writes the static
 * DrawingActivity.currentDrawingType.
 */
package com.taldetor.android.photo.draw.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.taldetor.android.R;
import com.taldetor.android.photo.draw.DrawingActivity;
import com.taldetor.android.photo.draw.shape.SelectShapeActivity;
import com.taldetor.android.photo.sticker.SelectStickerActivity;

/**
 * The brush of the drawing: thickness, opacity and kind (1 plain, 2 solid, 3 emboss, 4 eraser,
 * 11 sticker stamps, or the shape brush, drawing type 6). A sticker or shape brush without one
 * picked yet opens its picker first. Out: OK with lineThikness, opacity, type, currentDrawingType,
 * shapeType, shapePath, lastSelectedShape and symbolFilePath.
 */
public class LinePropertiesDialogActivity extends Activity implements View.OnClickListener {
    /**
     * This is the drawing-type value for shape drawing, and it doubles as this dialog's radio id
     * for the shape brush.
     */
    static final int SHAPE_BRUSH = 6;
    static final int[] KINDS = {1, 2, 3, 4, 11, SHAPE_BRUSH};
    /**
     * The labels line up with KINDS by index, so both arrays must keep the same length and order.
     */
    static final int[] LABELS = {R.string.editor_brush_plain, R.string.editor_brush_solid, R.string.editor_brush_emboss,
            R.string.editor_brush_eraser, R.string.editor_brush_sticker, R.string.editor_brush_shape};
    /**
     * finishWith reads these bars again, and it can run after a picker returns, so the values set
     * before the picker opened are the ones returned.
     */
    SeekBar thicknessBar, opacityBar;
    RadioGroup kindGroup;
    /**
     * Null means nothing is chosen yet, and onClick opens the matching picker in that case.
     */
    String symbolFilePath, shapePath;
    /**
     * 0 means no shape has been picked yet.
     */
    int lastSelectedShape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.editor_brush_title);
        Intent intent = getIntent();
        symbolFilePath = intent.getStringExtra("stickerPath");
        shapePath = intent.getStringExtra("shapePath");
        lastSelectedShape = intent.getIntExtra("lastSelectedShape", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        thicknessBar = new SeekBar(this);
        thicknessBar.setMax(100);
        // Thickness defaults to 12 and opacity to 255, the top of its range, when the caller sends
        // no extras.
        thicknessBar.setProgress(intent.getIntExtra("lineThikness", 12));
        root.addView(thicknessBar);
        opacityBar = new SeekBar(this);
        opacityBar.setMax(255);
        opacityBar.setProgress(intent.getIntExtra("opacity", 255));
        root.addView(opacityBar);
        kindGroup = new RadioGroup(this);
        for (int i = 0; i < KINDS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Each button's id is the kind code itself, so getCheckedRadioButtonId yields the code
            // directly; for example, the sticker button has id 11.
            button.setId(KINDS[i]);
            button.setText(LABELS[i]);
            kindGroup.addView(button);
        }
        int type = intent.getIntExtra("type", 1);
        // The shape brush is carried by currentDrawingType rather than type, so currentDrawingType
        // 6 checks the shape button whatever type says. Otherwise type (default 1) picks the
        // button.
        kindGroup.check(intent.getIntExtra("currentDrawingType", 1) == SHAPE_BRUSH ? SHAPE_BRUSH : type);
        root.addView(kindGroup);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        int kind = kindGroup.getCheckedRadioButtonId();
        // Request code 1 is the sticker picker and 2 is the shape picker; onActivityResult tells
        // them apart by that code.
        if (kind == 11 && symbolFilePath == null) {
            Intent pick = new Intent(this, SelectStickerActivity.class);
            pick.putExtra("fromDrawing", true);
            startActivityForResult(pick, 1);
        } else if (kind == SHAPE_BRUSH && shapePath == null && lastSelectedShape == 0) {
            startActivityForResult(new Intent(this, SelectShapeActivity.class), 2);
        } else {
            finishWith(kind);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves this dialog open, so the user can choose another kind or press
        // OK again.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A sticker pick finishes as kind 11 straight away, without a second OK.
        if (requestCode == 1) {
            symbolFilePath = data.getStringExtra("symbolFilePath");
            finishWith(11);
        } else {
            // Any request code other than 1 is treated as the shape picker; its path and shapeId
            // extras are kept before finishing as the shape brush.
            shapePath = data.getStringExtra("path");
            lastSelectedShape = data.getIntExtra("shapeId", 0);
            finishWith(SHAPE_BRUSH);
        }
    }

    private void finishWith(int kind) {
        // Sets the shared static field as well as the extra: 6 for the shape brush and 1 for every
        // other kind.
        DrawingActivity.currentDrawingType = kind == SHAPE_BRUSH ? SHAPE_BRUSH : 1;
        Intent data = new Intent();
        // A seek-bar value of 0 is raised to 1, so the returned thickness is always 1..100.
        data.putExtra("lineThikness", Math.max(1, thicknessBar.getProgress()));
        data.putExtra("opacity", opacityBar.getProgress());
        // For the shape brush, type falls back to 1; every other kind returns its own code, for
        // example 3 for emboss.
        data.putExtra("type", kind == SHAPE_BRUSH ? 1 : kind);
        data.putExtra("currentDrawingType", DrawingActivity.currentDrawingType);
        data.putExtra("shapeType", 0);
        data.putExtra("shapePath", shapePath);
        data.putExtra("lastSelectedShape", lastSelectedShape);
        data.putExtra("symbolFilePath", symbolFilePath);
        setResult(RESULT_OK, data);
        finish();
    }
}
