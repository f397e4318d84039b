/*
 * Returns the activity's tags to the caller as the photoTags string extra with RESULT_OK. The
 * result is set before finish so the caller receives it.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TagSaveClickListener implements View.OnClickListener {
   final FacebookTagPhotoActivity activity;

   TagSaveClickListener(FacebookTagPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      final Intent i = new Intent();
      i.putExtra("photoTags", activity.tags.toString());
      activity.setResult(Activity.RESULT_OK, i);
      activity.finish();
   }
}
