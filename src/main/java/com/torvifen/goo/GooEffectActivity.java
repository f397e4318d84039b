/*
 * Adapts GooActivity for use as an effect. onCreate turns off loading from the intent before the
 * base setup runs. getBitmap decodes the account's stored image data at the activity's image size
 * until a photo path is set. While nothing is loading, the OK and next buttons open the save
 * options instead of the base handling.
 */
package com.torvifen.goo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.taldetor.android.AccountManager;

import java.util.HashMap;

import garteto.util.BitmapLoader;

/**
 * The goo screen as the editor's effect: it warps the editor's picture (the buffer MainActivity
 * saved before starting it), and done saves the warped picture as the recent image and returns
 * RESULT_OK instead of opening a new editor.
 */
public class GooEffectActivity extends GooActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The editor's picture is already chosen: no cropper, the view loads it on its first frame.
    loadFromIntent = false;
    super.onCreate(savedInstanceState);
  }

  /** The editor's buffer, until the select button brings another photo. */
  @Override
  public Bitmap getBitmap() {
    HashMap buffer = AccountManager.getInstance().getImageData();
    // Once imagePath is set, or with no stored data, the base class's bitmap is used.
    if (imagePath == null && buffer != null) {
      return BitmapLoader.decodeBitmap(buffer, imageWidth, imageHeight, 0);
    }
    return super.getBitmap();
  }

  @Override
  public void onClick(View v) {
    // While loading, these buttons fall through to the base handling.
    if (!loading && (v.getId() == R.id.button_ok || v.getId() == R.id.button_next)) {
      openSaveOptions();
      return;
    }
    super.onClick(v);
  }
}
