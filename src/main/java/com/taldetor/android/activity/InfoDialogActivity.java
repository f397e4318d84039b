/*
 * Builds its layout in code from three string extras of the launching intent. The title extra
 * becomes the window title, and desc and message become stacked text views above an OK button. The
 * screen never sets a result, so the caller always receives RESULT_CANCELED.
 */
package com.taldetor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.R;

/**
 * A notice in a dialog window: the extras title, desc and message, closed by OK; returns nothing.
 */
public class InfoDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView desc = new TextView(this);
        desc.setText(getIntent().getStringExtra("desc"));
        root.addView(desc);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("message"));
        root.addView(message);
        Button ok = new Button(this);
        ok.setText(R.string.gen_ok);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // OK is the only view given this listener, so every click here closes the screen.
        finish();
    }
}
