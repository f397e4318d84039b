/*
 * Lets the user place friend tags on a photo. onTouch records where the photo was pressed, as a
 * percentage. The click that follows opens FacebookFriendsActivity in picking mode, and the friend
 * it returns becomes a new tag at that spot. Tag rows open TagEditor, which can delete one. The
 * tags JSONArray is the one list that showTags draws and the listener classes change. It starts
 * from the "photoTags" extra, so earlier tags can be edited.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.BitmapLoader;

/**
 * Tags friends on the photo at extra "path": a tap on the photo picks a friend for that spot, a
 * tap on a tag offers to delete it, and save returns "photoTags" as a JSON array of
 * {friendId, friendName, xCoord, yCoord} with the spot in percent of the photo's size.
 */
public class FacebookTagPhotoActivity extends Activity implements View.OnTouchListener {
	/**
	 * A tag's index in this array is its row's view tag, so the rows are rebuilt after every
	 * change.
	 */
	JSONArray tags;
	TagEditor tagEditor;
	private ImageView photoView;
	ViewGroup tagList;
	/** Where the photo was last touched, in percent of its width and height. */
	private float touchX = 50;
	/**
	 * Both coordinates start at 50, so a click with no recorded touch tags the centre of the
	 * photo.
	 */
	private float touchY = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_tag_photo);
		try {
			// Malformed text throws JSONException, and the screen then starts with no tags.
			tags = new JSONArray(getIntent().getStringExtra("photoTags"));
		} catch (JSONException e) {
			tags = new JSONArray();
		}
		photoView = (ImageView) findViewById(R.id.fb_tag_photo);
		photoView.setImageBitmap(BitmapLoader.decodeBitmap(getIntent().getStringExtra("path"), 640, 640, 0));
		// The touch listener records the position and the click listener acts on it. onTouch
		// returns false, so the view still handles the press and fires the click.
		photoView.setOnTouchListener(this);
		photoView.setOnClickListener(new TagPhotoClickListener(this));
		tagList = (ViewGroup) findViewById(R.id.fb_tag_list);
		tagEditor = new TagEditor(this, findViewById(R.id.fb_tag_editor));
		findViewById(R.id.fb_tag_delete).setOnClickListener(new TagDeleteClickListener(this));
		findViewById(R.id.fb_tag_cancel).setOnClickListener(new TagCancelClickListener(this));
		findViewById(R.id.fb_tag_save).setOnClickListener(new TagSaveClickListener(this));
		showTags();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && v.getWidth() > 0 && v.getHeight() > 0) {
			// Example: a press at x 150 on a view 600 wide gives 100 × 150 / 600 = 25 percent. The
			// size check above avoids dividing by zero before layout.
			touchX = 100f * event.getX() / v.getWidth();
			touchY = 100f * event.getY() / v.getHeight();
		}
		return false;
	}

	/** The photo opens the friend picker for the touched spot; a tag row is handed to the editor. */
	final void handleTagClick(View view) {
		if (view == photoView) {
			Intent picker = new Intent(this, FacebookFriendsActivity.class);
			picker.putExtra("fbAppId", getIntent().getStringExtra("fbAppId"));
			picker.putExtra("userId", getIntent().getStringExtra("userId"));
			picker.putExtra("userName", getIntent().getStringExtra("userName"));
			picker.putExtra("returnFriendId", true);
			startActivityForResult(picker, 1);
		} else {
			// Each row carries its index as an Integer tag, set in showTags.
			tagEditor.edit((Integer) view.getTag());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick adds nothing, and the next touch replaces the recorded spot.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				JSONObject tag = new JSONObject();
				tag.put("friendId", data.getStringExtra("friendId"));
				tag.put("friendName", data.getStringExtra("friendName"));
				// This is the spot of the press that opened the picker, kept in the fields while
				// the picker was open.
				tag.put("xCoord", touchX);
				tag.put("yCoord", touchY);
				tags.put(tag);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showTags();
		}
	}

	/** One row per tag, named by the friend. */
	final void showTags() {
		// The list is cleared and rebuilt in full, so after an add or a delete each row's index
		// tag matches its place in tags.
		tagList.removeAllViews();
		for (int i = 0; i < tags.length(); i++) {
			TextView row = new TextView(this);
			// optString gives an empty label for a tag without friendName.
			row.setText(tags.optJSONObject(i).optString("friendName"));
			row.setTag(i);
			row.setOnClickListener(new TagRemoveClickListener(this, row));
			tagList.addView(row);
		}
	}
}
