/*
 * Handles the response to a follow request started from the share click listener, and updates the
 * activity's following flag, the follow button and the progress dialog.
 */
package com.taldetor.android.gallery.activity;

import android.widget.Button;

import garteto.api.FollowController;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class SocialStatusListener
  implements LoaderListener
{
  final GalleryItemShareClickListener listener;
  private final Button button;

  SocialStatusListener(GalleryItemShareClickListener listener, Button button)
  {
    this.listener = listener;
    this.button = button;
  }

  @Override
  public void onLoaded(Response response)
  {
    // This cast throws if the loader delivers any other kind of Response.
    FollowController controller = (FollowController)response;
    // An OK status flips following. When the user is now following, the button is hidden with 8
    // (View.GONE); otherwise it is shown with 0 (View.VISIBLE).
    if (controller.isStatusOk())
    {
      this.listener.activity.following = (!this.listener.activity.following);
      this.button.setVisibility(this.listener.activity.following ? 8 : 0);
      DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
    }
    // Accepted and created each dismiss the dialog and toast their own string resource. The three
    // checks are independent, so every matching branch runs.
    if (controller.isStatusAccepted())
    {
      DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
      ToastUtils.showToast(this.listener.activity, 2131296516);
    }
    if (controller.isStatusCreated())
    {
      DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
      ToastUtils.showToast(this.listener.activity, 2131296515);
    }
  }

  @Override
  public void onLoadFailed(Response response, Exception e)
  {
    // On failure the dialog is dismissed and nothing is shown to the user.
    DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
  }
}
