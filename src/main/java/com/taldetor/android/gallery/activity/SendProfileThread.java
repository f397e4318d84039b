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

  SendProfileThread(GalleryItemActivity paramGalleryItemActivity)
  {
    this.activity = paramGalleryItemActivity;
  }

  /**
   * Sends the session user to the server for the current item; network work, so it stays on this
   * thread.
   */
  @Override
  public void run()
  {
    try
    {
      if (false)
        throw (ApiException)null;
      User localUser = SessionManager.getInstance().getUser();
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("id", localUser.getId());
      // A null name, avatar or profile URL goes out as an empty string; the username is sent as it
      // is.
      localJSONObject.put("name", localUser.getName() == null ? "" : localUser.getName());
      localJSONObject.put("uname", localUser.getUsername());
      localJSONObject.put("avatar", localUser.getAvatar() == null ? "" : localUser.getAvatar());
      localJSONObject.put("profile_url", localUser.getProfileUrl() == null ? "" : localUser.getProfileUrl());
      localJSONObject.put("social_type", "si");
      boolean bool = GalleryApi.rateItem(this.activity.item.getId(), this.activity.item.getOwner().getId(), localJSONObject, 1);
      // The dialog closes on success and on an API error, but not when building the JSON fails.
      DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
      // The send result is handed to the UI thread, which acts only on true.
      this.activity.runOnUiThread(new NotifyUpdatedRunnable(this, bool));
    }
    catch (ApiException localApiException)
    {
      localApiException.printStackTrace();
      DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
      this.activity.runOnUiThread(new ShowMessageRunnable(this, localApiException));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
