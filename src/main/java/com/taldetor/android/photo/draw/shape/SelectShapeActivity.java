/*
 * Builds its screen in code: a fill checkbox and a colour button sit above a three-column grid of
 * shape drawables. The colour button opens a colour picker that reports back through
 * onColorSelected, which only updates the color field. A tap on a grid cell ends the activity at
 * once. It reads the fill state from the checkbox at that moment and passes the caller's thickness
 * and opacity through unchanged.
 */
package com.taldetor.android.photo.draw.shape;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldetor.android.R;
import com.taldetor.android.photo.dialog.ColorDialogCallback;
import com.taldetor.android.photo.dialog.ColorPickerDialog;

/**
 * Picks a shape to draw, filled or outlined, and its colour. In: lineThikness, opacity. Out: OK
 * with shapeId (the shape drawable), path (null: no shape file), shapeType (1 filled, 0 outline),
 * shape (the colour), lineThikness and opacity.
 */
public class SelectShapeActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, ColorDialogCallback {
    /**
     * The returned shapeId is SHAPES[position], so this array fixes both the grid order and the
     * order of cachedShapes.
     */
    static final int[] SHAPES = {R.drawable.tools_shape_oval, R.drawable.tools_shape_rounded, R.drawable.tools_shape_heart,
            R.drawable.tools_shape_star, R.drawable.tools_shape_diamond, R.drawable.tools_shape_frame};
    /** The shape drawables, loaded once; dropped when memory runs low. */
    public static Drawable[] cachedShapes = null;
    CheckBox fillBox;
    /**
     * Starts as opaque black until the picker reports another colour.
     */
    int color = 0xFF000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static cache is filled by the first onCreate and reused by later instances; anything
        // that resets it to null forces a reload here.
        if (cachedShapes == null) {
            cachedShapes = new Drawable[SHAPES.length];
            for (int i = 0; i < SHAPES.length; i++) {
                cachedShapes[i] = getResources().getDrawable(SHAPES[i]);
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        fillBox = new CheckBox(this);
        fillBox.setText(R.string.editor_shape_fill);
        bar.addView(fillBox);
        Button colorButton = new Button(this);
        colorButton.setText(R.string.editor_draw_color);
        colorButton.setOnClickListener(this);
        bar.addView(colorButton);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackgroundColor(0xFF404040);
        // The layout resource is 0 because getView is overridden and builds a new ImageView for
        // every cell, never inflating a layout or reusing convertView.
        grid.setAdapter(new ArrayAdapter<Drawable>(this, 0, cachedShapes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(SelectShapeActivity.this);
                image.setImageDrawable(getItem(position));
                return image;
            }
        });
        grid.setOnItemClickListener(this);
        root.addView(grid);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        // Opens the picker with the current colour as its start; the choice arrives later through
        // onColorSelected.
        new ColorPickerDialog(this, this, color, false).show();
    }

    @Override
    public void onColorSelected(int color) {
        this.color = color;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("shapeId", SHAPES[position]);
        // The cast selects the String overload of putExtra, so the path key is present with a null
        // value.
        data.putExtra("path", (String) null);
        // Returns 1 for a filled shape and 0 for an outline, read from the checkbox at tap time.
        data.putExtra("shapeType", fillBox.isChecked() ? 1 : 0);
        data.putExtra("shape", color);
        // Thickness and opacity are echoed from the launching intent, with the same defaults as
        // the brush dialog (12 and 255).
        data.putExtra("lineThikness", getIntent().getIntExtra("lineThikness", 12));
        data.putExtra("opacity", getIntent().getIntExtra("opacity", 255));
        setResult(RESULT_OK, data);
        finish();
    }
}
