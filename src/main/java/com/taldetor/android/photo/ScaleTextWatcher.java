/*
 * Text watcher that keeps a target field in proportion to a source field. While isStartup is true,
 * it writes the source value scaled by the image's height-to-width ratio into the target. The
 * focus listeners decide when isStartup is true.
 */
package com.taldetor.android.photo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ScaleTextWatcher implements TextWatcher {
    final MainActivity activity;

    private final EditText sourceText;
    private final EditText targetText;

    ScaleTextWatcher(MainActivity activity, EditText sourceText, EditText targetText) {
        this.activity = activity;
        this.sourceText = sourceText;
        this.targetText = targetText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This reads sourceText rather than the Editable passed in, and does nothing for empty
        // text or while isStartup is false.
        if (activity.isStartup && !sourceText.getText().toString().equals("")) {
            int editableValue;
            // Text that is not a valid int, such as "12a" or a number beyond the int range, leaves
            // the target unchanged.
            try {
                editableValue = Integer.parseInt(sourceText.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // Source times height/width, truncated. Example: 400 with an 800x600 image gives 300.
            int newValue = (int) (editableValue * ((float) activity.mainView.imageHeight / activity.mainView.imageWidth));
            targetText.setText(String.valueOf(newValue));
        }
    }
}
