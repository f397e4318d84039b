/*
 * Edits an item's comma-separated tag string as a list of unique, trimmed tags shown through
 * GalleryItemTagAdapter. onCreate parses the "itemTags" extra into tags. The add button appends
 * from tagField, and openTag moves a tag back into the field for editing. The done button joins
 * the list with commas and returns it as "itemTags" with RESULT_OK. tags is shared with the
 * adapter, so each change is followed by notifyDataSetChanged.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag editor: takes the comma-separated "itemTags", lets the user add and take back tags, and returns them.
 */
public class GalleryItemTagActivity extends Activity {
    /**
     * Holds no blanks and no duplicates, and is returned in the order the tags were added.
     */
    List<String> tags = new ArrayList<String>();
    private GalleryItemTagAdapter adapter;
    private EditText tagField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_item_tags);
        String itemTags = getIntent().getStringExtra("itemTags");
        // A null extra is treated as "". For example, " a, b ,a,," parses to [a, b].
        for (String tag : (itemTags == null ? "" : itemTags).split(",")) {
            if (!tag.trim().equals("") && !tags.contains(tag.trim())) {
                tags.add(tag.trim());
            }
        }
        tagField = (EditText) findViewById(R.id.gallery_item_tags_edit);
        adapter = new GalleryItemTagAdapter(this);
        ((ListView) findViewById(R.id.gallery_item_tags_list)).setAdapter(adapter);
        findViewById(R.id.gallery_item_tags_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Commas become spaces so one tag cannot split the comma-joined result. For
                // example, "x,y" is added as "x y".
                String tag = tagField.getText().toString().replace(",", " ").trim();
                if (!tag.equals("") && !tags.contains(tag)) {
                    tags.add(tag);
                    adapter.notifyDataSetChanged();
                }
                // The field is cleared even when the tag was empty or a duplicate and was not
                // added.
                tagField.setText("");
            }
        });
        findViewById(R.id.gallery_item_tags_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StringBuilder joined = new StringBuilder();
                for (String tag : tags) {
                    // Joined with "," and no spaces, which is the format onCreate parses back.
                    joined.append(joined.length() > 0 ? "," : "").append(tag);
                }
                Intent result = new Intent();
                result.putExtra("itemTags", joined.toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /** Takes tag out of the list and puts it back in the field, to be changed and added again. */
    void openTag(String tag) {
        // Removes the first equal tag, then puts its text in the field, replacing whatever was
        // typed.
        tags.remove(tag);
        adapter.notifyDataSetChanged();
        tagField.setText(tag);
    }
}
