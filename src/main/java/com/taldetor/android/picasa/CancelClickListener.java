/*
 * Click handler that ends the search screen with its RESULT_CANCEL code, so the caller sees no
 * image path.
 */
package com.taldetor.android.picasa;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final PicasaSearchImagesActivity activity;
    
    CancelClickListener(final PicasaSearchImagesActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // The result must be set before finish() so that it reaches the caller.
        this.activity.setResult(PicasaSearchImagesActivity.RESULT_CANCEL);
        this.activity.finish();
    }
}
