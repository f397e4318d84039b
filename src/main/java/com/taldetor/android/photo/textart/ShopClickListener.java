/*
 * Click listener that opens ShopActivity from the text-art screen, first copying the common extras
 * onto the intent.
 */
package com.taldetor.android.photo.textart;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.photo.shop.ShopActivity;

import garteto.intents.IntentUtils;

class ShopClickListener
  implements View.OnClickListener
{
  final SelectTextArtActivity activity;

  ShopClickListener(SelectTextArtActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity, ShopActivity.class);
    IntentUtils.putCommonExtras(intent, this.activity);
    // Started with startActivity rather than for a result, so nothing is returned to this screen.
    this.activity.startActivity(intent);
  }
}
