/*
 * Click handler for the add-category button of WordpressPostCategoryActivity. Offline it posts
 * DismissTask to the UI thread; otherwise it stores the trimmed text in the activity's shared
 * newCategoryName and shows the progress dialog before AddCategoryThread starts, so the name is
 * set before that thread runs.
 */
package com.taldetor.android.wordpress;

import android.view.View;
import android.widget.EditText;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

/**
 * Adds the typed category to the blog; offline it shows the no-network dialog instead.
 */
class AddCategoryListener implements View.OnClickListener {
    final WordpressPostCategoryActivity activity;

    AddCategoryListener(WordpressPostCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.runOnUiThread(new DismissTask(this));
        } else {
            activity.newCategoryName = ((EditText) activity.findViewById(R.id.new_category_text)).getText().toString().trim();
            DialogUtils.showProgressDialog(activity, activity.progressDialog);
            new AddCategoryThread(this).start();
        }
    }
}
