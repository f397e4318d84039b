/*
 * Shows the built-in frame drawables in the shared tools grid layout. A SimpleAdapter binds each
 * one, and its single "icon" key maps to the cell's image view. A tap returns the drawable id at
 * that position, which is the value FrameSvgActivity reads as its resId extra. The back button
 * finishes with the default cancel result.
 */
package com.taldetor.android.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.taldetor.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Picks a frame for the collage image: returns OK with "resId", the frame drawable. */
public class SelectSvgFrameActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The grid follows this array's order. FrameSvgActivity falls back to the first entry when no
     * resId is given, so reordering also changes that default.
     */
    static final int[] FRAMES = {R.drawable.editor_frame_square, R.drawable.editor_frame_rounded, R.drawable.editor_frame_thin};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_select_grid);
        ArrayList<HashMap<String, Object>> cells = new ArrayList<HashMap<String, Object>>();
        for (int frame : FRAMES) {
            HashMap<String, Object> cell = new HashMap<String, Object>();
            // SimpleAdapter treats an Integer bound to an ImageView as a drawable resource id, so
            // the raw id is enough.
            cell.put("icon", frame);
            cells.add(cell);
        }
        GridView grid = (GridView) findViewById(R.id.tools_grid);
        // Uses the same dark background as the shape grid in SelectShapeActivity.
        grid.setBackgroundColor(0xFF404040);
        grid.setAdapter(new SimpleAdapter(this, cells, R.layout.editor_frame_cell, new String[] {"icon"}, new int[] {R.id.editor_frame_icon}));
        grid.setOnItemClickListener(this);
        findViewById(R.id.tools_back).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("resId", FRAMES[position]);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
