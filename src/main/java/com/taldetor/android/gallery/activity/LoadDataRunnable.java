/*
 * Fills the item edit screen from the loaded item and dismisses the progress dialog. If no item
 * was loaded, it dismisses the dialog, shows an error toast and finishes the activity instead.
 * Otherwise it sets the location text and button, the tags, the title and the license choice, then
 * calls updateViews. It reads and writes the activity's fields directly, and its view calls need
 * the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.model.Location2;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class LoadDataRunnable
  implements Runnable
{
  final GalleryItemEditActivity activity;

  LoadDataRunnable(GalleryItemEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // The dialog is dismissed before finish so it does not stay attached to a closing window.
    if (this.activity.item == null)
    {
      DialogUtils.dismissProgressDialog(this.activity.context, this.activity.progressDialog);
      ToastUtils.showToast(this.activity.context, 2131296265);
      this.activity.finish();
      return;
    }
    this.activity.locationJson = this.activity.item.getLocation();
    if (this.activity.locationJson != null)
    {
      try
      {
        if (false)
          throw (JSONException)null;
        Location2 location = new Location2(this.activity.locationJson);
        String locationText = this.activity.formatLocation(location);
        // If the location formats to an empty string, the text and button stay as they were. Only
        // a non-empty result fills the text and switches the button background.
        if (!locationText.equals(""))
        {
          ((TextView)this.activity.findViewById(2131428216)).setText(locationText);
          ((Button)this.activity.findViewById(2131428217)).setBackgroundResource(2130838290);
        }
      }
      catch (JSONException e)
      {
        // A location that cannot be parsed is logged and the button gets the other background. The
        // raw JSON stays in locationJson.
        e.printStackTrace();
        ((Button)this.activity.findViewById(2131428217)).setBackgroundResource(2130838289);
      }
    }
    else
    {
      // With no location, an empty JSON object is stored, so locationJson is not null once this
      // branch has run.
      this.activity.locationJson = new JSONObject();
    }
    this.activity.tags = this.activity.item.getTags();
    // tags is assigned before updateTags, which works from the activity's field.
    this.activity.updateTags();
    ((TextView)this.activity.findViewById(2131428210)).setText(this.activity.item.getTitle());
    // A license value of 1 checks the first radio choice. Any other value checks the second.
    if (this.activity.item.getLicense() == 1)
      ((RadioGroup)this.activity.findViewById(2131428220)).check(2131428221);
    else
      ((RadioGroup)this.activity.findViewById(2131428220)).check(2131428222);
    this.activity.updateViews();
    // The progress dialog is dismissed only after every view has been filled.
    DialogUtils.dismissProgressDialog(this.activity.context, this.activity.progressDialog);
  }
}
