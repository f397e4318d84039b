/*
 * Builds three buttons whose tags carry the result type, and one click handler that turns a tag
 * into the result before closing.
 */
package com.taldetor.android.photo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldetor.android.R;

/** Offers to add the place or the time as text: returns OK with "type" location_text or time_text. */
public class AddTextDialogActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.editor_add_text_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button(R.string.editor_add_text_location, "location_text"));
        root.addView(button(R.string.editor_add_text_time, "time_text"));
        // Cancel has a null tag, so clicking it finishes without setting a result.
        root.addView(button(android.R.string.cancel, null));
        setContentView(root);
    }

    private Button button(int label, String type) {
        Button button = new Button(this);
        button.setText(label);
        button.setTag(type);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            Intent data = new Intent();
            // Only non-null tags reach this cast, and those are the type strings given to
            // button().
            data.putExtra("type", (String) view.getTag());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
