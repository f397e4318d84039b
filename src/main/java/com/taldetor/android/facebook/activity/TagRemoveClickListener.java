/*
 * Forwards clicks to handleTagClick with the view given at construction, not the clicked one, so
 * one control can act on another view.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

class TagRemoveClickListener implements View.OnClickListener {
   final FacebookTagPhotoActivity activity;

   private final View view;

   TagRemoveClickListener(FacebookTagPhotoActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onClick(View v) {
      activity.handleTagClick(view);
   }
}
