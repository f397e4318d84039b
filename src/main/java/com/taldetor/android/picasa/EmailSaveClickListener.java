/*
 * Reads the search field into the activity's shared query, clears the view on the UI thread and
 * starts a worker that fetches and shows the results.
 */
package com.taldetor.android.picasa;

import android.view.View;
import android.widget.EditText;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * The search button of PicasaSearchImagesActivity: searches Picasa for the typed text.
 */
class EmailSaveClickListener implements View.OnClickListener {
    final PicasaSearchImagesActivity activity;

    EmailSaveClickListener(PicasaSearchImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.query = ((EditText) this.activity.findViewById(R.id.picasa_Search_Input)).getText().toString();
        // Only the exact empty string is rejected; spaces pass, and typing "interesting" selects
        // the featured feed.
        if (this.activity.query.equals("")) {
            ToastUtils.showToast(this.activity, R.string.enter_search_text);
            return;
        }
        this.activity.runOnUiThread(new ClearAlbumViewRunnable(this));
        new Thread(new ShareConfirmYesListener(this)).start();
        // The dialog stays up until ImagesHtmlUpdater dismisses it after the worker's showImages.
        DialogUtils.showProgressDialog(this.activity, this.activity.progressDialog);
    }
}
