/*
 * Shows a size slider, two radio buttons and OK. OK writes the choice to the result and also to
 * static fields, and the next opening starts from those values.
 */
package com.taldetor.android.photo.dialog;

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

/** Picks the brush: returns OK with "size" (stroke width) and "type" (1 round, 2 square). */
public class BrushTypeDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so the last choice persists across openings of the dialog for as long as the process
     * lives.
     */
    static int lastSize = 20;
    static int lastType = 1;
    SeekBar sizeBar;
    RadioGroup typeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.editor_brush_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        sizeBar = new SeekBar(this);
        // The slider runs from 0 to 60.
        sizeBar.setMax(60);
        sizeBar.setProgress(lastSize);
        root.addView(sizeBar);
        typeGroup = new RadioGroup(this);
        for (int type = 1; type <= 2; type++) {
            RadioButton button = new RadioButton(this);
            // Each radio button's id is its brush type, so the checked id can be returned as the
            // type without any lookup.
            button.setId(type);
            button.setText(type == 1 ? R.string.editor_brush_round : R.string.editor_brush_square);
            typeGroup.addView(button);
        }
        // Checking lastType here means one of the two types is checked when OK is read.
        typeGroup.check(lastType);
        root.addView(typeGroup);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        // Progress 0 is raised to 1, so the stroke width is never zero.
        lastSize = Math.max(1, sizeBar.getProgress());
        lastType = typeGroup.getCheckedRadioButtonId();
        Intent data = new Intent();
        data.putExtra("size", lastSize);
        data.putExtra("type", lastType);
        setResult(RESULT_OK, data);
        finish();
    }
}
