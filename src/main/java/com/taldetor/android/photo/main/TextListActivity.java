/*
 * Base for the pick-a-text screens: subclasses hand their strings to showTexts, and a tapped row
 * ends the screen with that string as its result.
 */
package com.taldetor.android.photo.main;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/** A list of texts to insert: a tap returns OK with the tapped "text". */
abstract class TextListActivity extends ListActivity {
    void showTexts(List<String> texts) {
        // Each call replaces the adapter, so the list shows only the latest texts.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("text", (String) list.getItemAtPosition(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
