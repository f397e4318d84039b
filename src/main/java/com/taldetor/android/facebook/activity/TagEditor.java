/*
 * Keeps track of which tag the edit bar acts on and shows or hides the bar. deleteTag removes that
 * tag from the activity's list and redraws the list.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

/**
 * The edit bar of the tag chosen on the tagging screen: delete that tag, or cancel.
 */
class TagEditor {
	final FacebookTagPhotoActivity activity;
	private final View bar;
	/**
	 * -1 means no tag is chosen, and deleteTag then removes nothing.
	 */
	private int index = -1;

	TagEditor(FacebookTagPhotoActivity activity, View bar) {
		this.activity = activity;
		this.bar = bar;
	}

	final void edit(int tagIndex) {
		index = tagIndex;
		bar.setVisibility(View.VISIBLE);
	}

	final void cancel() {
		index = -1;
		bar.setVisibility(View.GONE);
	}

	final void deleteTag() {
		if (index >= 0) {
			activity.tags.remove(index);
			activity.showTags();
		}
		// Always hides the bar and clears the choice, so a stale index cannot delete a second tag.
		cancel();
	}
}
