/*
 * Builds a new adapter over the tag activity's list and attaches a click listener that removes the
 * tapped tag, then shows the grid. It does nothing while tags is null.
 */
package com.taldetor.android.wordpress;

import android.view.View;

class TagGridSetupTask implements Runnable {
    final WordpressPostTagActivity owner;

    TagGridSetupTask(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void run() {
        if (owner.tags != null) {
            // Detaching the old adapter first means the grid never holds two adapters during the
            // swap.
            owner.tagGrid.setAdapter(null);
            owner.tagAdapter = new BlendModeListener(owner);
            owner.tagGrid.setAdapter(owner.tagAdapter);
            owner.tagGrid.setOnItemClickListener(new TagItemClickListener(this));
            owner.tagGrid.setVisibility(View.VISIBLE);
        }
    }
}
