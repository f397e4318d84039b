/*
 * Item listener for the mask list. The tapped position indexes the FrameTables state and mode
 * arrays, while the adapter item supplies the mask number. STATE_OFF masks load directly. STATE_ON
 * masks are fetched first behind a cancelable progress dialog by DownloadThread, which receives
 * this listener, the address, target folder, file name and position.
 */
package com.taldetor.android.photo;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import garteto.frames.FrameTables;

class MaskItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MainActivity activity;
  private final ToolAdapter adapter;

  MaskItemClickListener(MainActivity activity, ToolAdapter adapter)
  {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Unboxing requires the adapter to return an Integer for the position; a null item would throw
    // here.
    int i = (Integer)this.adapter.getItem(position);
    if (FrameTables.stateByEffect[position] == FrameTables.STATE_OFF)
    {
      // No file is passed for a mask that needs no download.
      this.activity.mainView.loadFrameImage(FrameTables.STATE_OFF, FrameTables.modeByEffect[position], i, null);
      return;
    }
    // States other than STATE_OFF and STATE_ON do nothing.
    if (FrameTables.stateByEffect[position] == FrameTables.STATE_ON)
    {
      String fileName = "mask_" + i + ".png";
      // portrait images use the vertical variant of the mask
      if ((FrameTables.modeByEffect[position] == FrameTables.MODE_ON) && (this.activity.mainView.imageHeight > this.activity.mainView.imageWidth))
        fileName = "mask_" + i + "_vertical.png";
      // For mask 12 with MODE_ON on a 600x800 image, the name is mask_12_vertical.png; on an
      // 800x600 image it stays mask_12.png.
      String url = "http://downloads.example/android/photo/picsin_photo/mask/" + fileName;
      // The target folder is two string resources joined with a slash.
      String targetDir = this.activity.getString(2131296416) + "/" + this.activity.getString(2131296419);
      this.activity.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(2131296396), true, true);
      new DownloadThread(this, url, targetDir, fileName, position).start();
    }
  }
}
