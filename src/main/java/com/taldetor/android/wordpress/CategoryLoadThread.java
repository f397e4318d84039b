/*
 * Background thread started by loadCategories: it calls fetchCategories, stores the list in the
 * activity's shared categories field, then posts refreshCategoriesTask to the activity's handler
 * so that showCategories runs on the UI thread.
 */
package com.taldetor.android.wordpress;

import garteto.xmlrpc.FaultException;
import garteto.xmlrpc.TransportException;

/**
 * Fetches the blog's categories off the UI thread, then shows them; a failure shows a dialog that
 * closes the screen.
 */
class CategoryLoadThread extends Thread {
    final WordpressPostCategoryActivity activity;

    CategoryLoadThread(WordpressPostCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.categories = activity.fetchCategories();
            activity.handler.post(activity.refreshCategoriesTask);
        } catch (FaultException e) {
            activity.handler.post(new FinishDialogTask(activity, e.getMessage()));
        } catch (TransportException e) {
            activity.handler.post(new FinishDialogTask(activity, e.getMessage()));
        }
    }
}
