/*
 * Tells the tag grid's adapter that its data changed, after removeTag has already taken the tag
 * out of the list.
 */
package com.taldetor.android.wordpress;

class TagAdapterRefreshTask implements Runnable {
    final WordpressPostTagActivity owner;

    TagAdapterRefreshTask(WordpressPostTagActivity wordpresspostactivity) {
        owner = wordpresspostactivity;
    }

    @Override
    public void run() {
        owner.tagAdapter.notifyDataSetChanged();
    }
}
