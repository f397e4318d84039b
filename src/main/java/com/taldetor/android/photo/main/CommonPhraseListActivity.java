/*
 * Lists the phrases of the editor_phrases string array once at creation; tapping one returns it to
 * the caller through TextListActivity.
 */
package com.taldetor.android.photo.main;

import android.os.Bundle;

import com.taldetor.android.R;

import java.util.Arrays;

/** Common phrases to put on a photo. */
public class CommonPhraseListActivity extends TextListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTexts(Arrays.asList(getResources().getStringArray(R.array.editor_phrases)));
    }
}
