/*
 * Shows one three-column grid for two purposes, chosen by the "type" extra (default 2). It either
 * lists the fixed tools, with titles from a string-array resource, or the caller's effect codes
 * and titles over a 96x96 thumbnail of the photo. EffectAdapter reads codes, titles and thumbnail
 * from this activity's fields, so all three are set before the adapter is attached. A tap returns
 * the code at that position under a key that depends on the mode.
 */
package com.taldetor.android.photo.effects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taldetor.android.R;

import java.util.HashMap;

import garteto.util.BitmapLoader;

/**
 * Picks an editing step: with "type" 1 one of the tools (returned as "selectedTool": 1 rotate, 2
 * crop, 3 resize, 4 flip, 5 free crop, 6 shape crop), with type 2 one of the given effects shown
 * over a thumbnail of the photo (returned as "selectedEffect").
 */
public class SelectEffectActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Position i returns TOOL_CODES[i], so the editor_tools string array must list its titles in
     * this order.
     */
    static final int[] TOOL_CODES = {1, 2, 3, 4, 5, 6};
    int type;
    int[] codes;
    String[] titles;
    Bitmap thumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 2);
        if (type == 1) {
            setTitle(R.string.editor_tools_title);
            codes = TOOL_CODES;
            titles = getResources().getStringArray(R.array.editor_tools);
        } else {
            setTitle(R.string.editor_effects_title);
            // Codes and titles arrive as parallel arrays, and titles[position] is read for every
            // code, so they must match in length.
            codes = intent.getIntArrayExtra("effectItems");
            titles = intent.getStringArrayExtra("effectTitles");
            int degree = intent.getIntExtra("degree", 0);
            HashMap buffer = (HashMap) intent.getSerializableExtra("bufferData");
            String path = intent.getStringExtra("path");
            // The buffer map wins when it has a "path" entry, and the plain path is the fallback.
            // With neither, the thumbnail stays null and the cells show titles only.
            if (buffer != null && buffer.get("path") != null) {
                // Decoded with a 96x96 target size and the photo's rotation degree.
                thumbnail = BitmapLoader.decodeBitmap(buffer, 96, 96, degree);
            } else if (path != null) {
                thumbnail = BitmapLoader.decodeBitmap(path, 96, 96, degree);
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new EffectAdapter(this));
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Tool and effect codes share the same grid, so the key tells the caller which kind came
        // back.
        data.putExtra(type == 1 ? "selectedTool" : "selectedEffect", codes[position]);
        setResult(RESULT_OK, data);
        finish();
    }
}
