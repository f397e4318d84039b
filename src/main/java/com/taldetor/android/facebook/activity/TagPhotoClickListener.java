/*
 * Forwards each click to the activity's handleTagClick, passing the view that was actually
 * clicked.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class TagPhotoClickListener implements View.OnClickListener {
   final FacebookTagPhotoActivity activity;

   TagPhotoClickListener(FacebookTagPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.handleTagClick(v);
   }
}
