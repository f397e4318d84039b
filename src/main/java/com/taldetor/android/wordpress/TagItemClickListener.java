/*
 * Uses the tapped grid position as an index into the activity's tags list and passes that tag to
 * removeTag.
 */
package com.taldetor.android.wordpress;

import android.view.View;
import android.widget.AdapterView;

class TagItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TagGridSetupTask owner;

    TagItemClickListener(TagGridSetupTask taggridsetuptask) {
        owner = taggridsetuptask;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        owner.owner.removeTag((String) owner.owner.tags.get(i));
    }
}
