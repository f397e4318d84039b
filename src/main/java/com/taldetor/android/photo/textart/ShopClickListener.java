package com.taldetor.android.photo.textart;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.photo.shop.ShopActivity;

import garteto.intents.IntentUtils;

class ShopClickListener
  implements View.OnClickListener
{
  final SelectTextArtActivity activity;

  ShopClickListener(SelectTextArtActivity paramSelectTextArtActivity)
  {
    this.activity = paramSelectTextArtActivity;
  }

  public void onClick(View paramView)
  {
    // Launched with startActivity, so this screen receives no result from the shop.
    Intent localIntent = new Intent(this.activity, ShopActivity.class);
    IntentUtils.putCommonExtras(localIntent, this.activity);
    this.activity.startActivity(localIntent);
  }
}
