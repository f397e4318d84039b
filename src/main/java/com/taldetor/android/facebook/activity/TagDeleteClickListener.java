/*
 * Deletes the current tag through the activity's tag editor when this view is clicked.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class TagDeleteClickListener implements View.OnClickListener {
   final FacebookTagPhotoActivity activity;

   TagDeleteClickListener(FacebookTagPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.tagEditor.deleteTag();
   }
}
