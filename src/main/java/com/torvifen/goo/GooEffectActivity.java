package com.torvifen.goo;

import android.view.View;

/**
 * The goo screen as the editor's effect: done saves the warped picture as the recent image and
 * returns RESULT_OK instead of opening a new editor.
 */
public class GooEffectActivity extends GooActivity {
  @Override
  public void onClick(View v) {
    if (!loading && (v.getId() == R.id.button_ok || v.getId() == R.id.button_next)) {
      openSaveOptions();
      return;
    }
    super.onClick(v);
  }
}
