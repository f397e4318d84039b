/*
 * Cancels the current edit in the activity's tag editor when this view is clicked.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class TagCancelClickListener implements View.OnClickListener {
   final FacebookTagPhotoActivity activity;

   TagCancelClickListener(FacebookTagPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.tagEditor.cancel();
   }
}
