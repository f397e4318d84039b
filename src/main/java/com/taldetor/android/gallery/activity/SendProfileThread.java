/*
 * Background thread that rates the shown item with the value 1, sending the session user's profile
 * as JSON, and then hands the result to the UI thread. On an API error it dismisses the progress
 * dialog and toasts the error message.
 */
package com.taldetor.android.gallery.activity;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.errors.ApiException;
import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.gallery.GalleryApi;

class SendProfileThread extends Thread
{
  final GalleryItemActivity activity;

  SendProfileThread(GalleryItemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try
    {
      if (false)
        throw (ApiException)null;
      User user = SessionManager.getInstance().getUser();
      JSONObject profile = new JSONObject();
      profile.put("id", user.getId());
      // Null name, avatar and profile URL are sent as empty strings, so each of these keys is
      // present. The id and username are put as returned.
      profile.put("name", user.getName() == null ? "" : user.getName());
      profile.put("uname", user.getUsername());
      profile.put("avatar", user.getAvatar() == null ? "" : user.getAvatar());
      profile.put("profile_url", user.getProfileUrl() == null ? "" : user.getProfileUrl());
      profile.put("social_type", "si");
      // The item's id and its owner's id are both required. The boolean result decides, in
      // NotifyUpdatedRunnable, whether the screen reloads.
      boolean rated = GalleryApi.rateItem(this.activity.item.getId(), this.activity.item.getOwner().getId(), profile, 1);
      // The dialog is dismissed on both the success path and the ApiException path before the UI
      // work is posted.
      DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
      this.activity.runOnUiThread(new NotifyUpdatedRunnable(this, rated));
    }
    catch (ApiException e)
    {
      e.printStackTrace();
      DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
      this.activity.runOnUiThread(new ShowMessageRunnable(this, e));
    }
    catch (JSONException e)
    {
      // A JSONException is only printed.
      e.printStackTrace();
    }
  }
}
