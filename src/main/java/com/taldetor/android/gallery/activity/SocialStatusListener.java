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

  SocialStatusListener(GalleryItemShareClickListener paramGalleryItemShareClickListener, Button paramButton)
  {
    this.listener = paramGalleryItemShareClickListener;
    this.button = paramButton;
  }

  /**
   * The three status checks are independent, so one response can run more than one branch.
   */
  @Override
  public void onLoaded(Response paramResponse)
  {
    FollowController localFollowController = (FollowController)paramResponse;
    if (localFollowController.isStatusOk())
    {
      // Flips the follow flag; the button visibility is then derived from the new value.
      this.listener.activity.following = (!this.listener.activity.following);
      this.button.setVisibility(this.listener.activity.following ? 8 : 0);
      DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
    }
    // Accepted and created responses only close the dialog and show a message; the follow flag
    // stays as it was.
    if (localFollowController.isStatusAccepted())
    {
      DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
      ToastUtils.showToast(this.listener.activity, 2131296516);
    }
    if (localFollowController.isStatusCreated())
    {
      DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
      ToastUtils.showToast(this.listener.activity, 2131296515);
    }
  }

  /**
   * A failed load only closes the dialog; follow state and button are untouched.
   */
  @Override
  public void onLoadFailed(Response paramResponse, Exception paramException)
  {
    DialogUtils.dismissProgressDialog(this.listener.activity, this.listener.activity.progressDialog);
  }
}
