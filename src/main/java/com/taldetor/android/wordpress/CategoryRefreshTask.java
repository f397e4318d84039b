/*
 * Posted by CategoryLoadThread through the activity's handler, so that showCategories runs on the
 * UI thread.
 */
package com.taldetor.android.wordpress;

/**
 * Shows the category list again on the UI thread.
 */
class CategoryRefreshTask implements Runnable {
    final WordpressPostCategoryActivity activity;

    CategoryRefreshTask(WordpressPostCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showCategories();
    }
}
