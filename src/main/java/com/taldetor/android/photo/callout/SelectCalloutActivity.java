/*
 * Builds its whole UI in code: a text field, three colour buttons, a single-choice list of style
 * names and OK. The colours live in the colors array, which each button's picker writes through
 * CalloutColorListener; the text and the checked row are read only when OK is tapped.
 */
package com.taldetor.android.photo.callout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldetor.android.R;
import com.taldetor.android.photo.dialog.ColorPickerDialog;

import java.util.HashMap;

/**
 * Picks a callout: its text, a shape from CalloutStyles and its colours. In: "callout" (the
 * colours to start from) and, when replacing, "text" and "styleIndex". Out: OK with "text",
 * "styleIndex" and "callout" ({fill, border, text} colours).
 */
public class SelectCalloutActivity extends Activity implements View.OnClickListener {
    /**
     * Working copy of {fill, border, text}, shared with CalloutColorListener, which writes into it
     * by index.
     */
    int[] colors;
    EditText textInput;
    ListView styleList;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.editor_callout_title);
        Intent intent = getIntent();
        int[] given = intent.getIntArrayExtra("callout");
        // Cloned so picker edits never change the caller's array or the shared DEFAULT constant.
        colors = (given != null ? given : CalloutType.DEFAULT).clone();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        textInput = new EditText(this);
        textInput.setHint(R.string.editor_callout_hint);
        if (intent.hasExtra("text")) {
            textInput.setText(intent.getStringExtra("text"));
        }
        root.addView(textInput);
        LinearLayout colorBar = new LinearLayout(this);
        int[] labels = {R.string.editor_callout_fill, R.string.editor_callout_border, R.string.editor_callout_text};
        for (int i = 0; i < 3; i++) {
            Button colorButton = new Button(this);
            colorButton.setText(labels[i]);
            // The tag holds the colour slot 0..2 that onClick reads back to choose which entry to
            // edit.
            colorButton.setTag(i);
            colorButton.setOnClickListener(this);
            colorBar.addView(colorButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(colorBar);
        String[] names = new String[CalloutStyles.styles.size()];
        for (int i = 0; i < names.length; i++) {
            // Names are read from CalloutStyles in list order, so a row's position equals its
            // style index.
            names[i] = (String) ((HashMap) CalloutStyles.styles.get(i)).get("name");
        }
        styleList = new ListView(this);
        styleList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        styleList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // With no styleIndex extra, row 0 starts checked.
        styleList.setItemChecked(intent.getIntExtra("styleIndex", 0), true);
        // Zero height with weight 1 lets the list take the space left between the colour bar and
        // OK.
        root.addView(styleList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        root.addView(okButton);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        if (view == okButton) {
            Intent data = new Intent();
            data.putExtra("text", textInput.getText().toString());
            // getCheckedItemPosition gives -1 when nothing is checked; max turns that into style
            // 0.
            data.putExtra("styleIndex", Math.max(0, styleList.getCheckedItemPosition()));
            data.putExtra("callout", colors);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Any other clicked view is a colour button; its Integer tag picks the slot to edit,
            // and the slot's current colour is the picker's starting value.
            int which = (Integer) view.getTag();
            new ColorPickerDialog(this, new CalloutColorListener(this, which), colors[which], false).show();
        }
    }
}
