package garteto.gallery2;

import android.content.DialogInterface;

import garteto.common.DialogUtils;
import garteto.common.ImageSelectionListener;
import garteto.api.SessionManager;
import garteto.errors.JsonUtil;
import garteto.facebook.SessionStore;

final class LogoutConfirmClick
  implements DialogInterface.OnClickListener
{
  final GalleryFragment fragment;

  LogoutConfirmClick(GalleryFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * With a Facebook token, stored data and the Facebook session are cleared first. Both paths show
   * progress and send the request, and the host is always told 10004.
   */
  public void onClick(DialogInterface paramDialogInterface, int i)
  {
    fragment.progressDialog.setMessage("Please Wait...");
    if (SessionManager.getInstance().getUser().getFacebookToken() == null) {
      DialogUtils.showProgress(fragment.activity, fragment.progressDialog);
      fragment.userApi.sendFollowRequest();
    } else {
      JsonUtil.clear(fragment.activity);
      SessionStore.clearSession(fragment.activity);
      DialogUtils.showProgress(fragment.activity, fragment.progressDialog);
      fragment.userApi.sendFollowRequest();
    }
    ((ImageSelectionListener)fragment.activity).onGalleryAction(10004);
  }
}
