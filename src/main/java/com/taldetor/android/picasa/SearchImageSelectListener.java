/*
 * Handles a photo pick on the search screen by returning the chosen photo's full image URL in the
 * "path" extra with RESULT_OK and finishing the screen.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.NoProGuard;

import garteto.model.PicasaPhoto;

class SearchImageSelectListener implements NoProGuard
{
    final PicasaSearchImagesActivity activity;
    
    SearchImageSelectListener(final PicasaSearchImagesActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void myAction(final int n) {
        this.activity.runOnUiThread(new SearchSelectionUiRunnable(this));
        // With an empty list, nothing is returned and the screen stays open.
        if (this.activity.photos.size() != 0) {
            try {
                final Intent intent = new Intent();
                intent.putExtra("path", ((PicasaPhoto)this.activity.photos.get(n)).getImageUrl());
                this.activity.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.activity.finish();
            }
            catch (IndexOutOfBoundsException ex) {}
        }
    }
}
