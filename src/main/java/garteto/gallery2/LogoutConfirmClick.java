/*
 * Handles the positive button of the logout dialog. It shows the fragment's shared progress
 * dialog, calls sendFollowRequest on userApi and reports code 10004 to the host through
 * onFragmentResult. When getFacebookToken is non-null, it first clears the cookies and the stored
 * session.
 */
package garteto.gallery2;

import android.content.DialogInterface;

import garteto.util.DialogUtils;
import garteto.util.ImageSelectionListener;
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

  public void onClick(DialogInterface dialog, int which)
  {
    fragment.progressDialog.setMessage("Please Wait...");
    if (SessionManager.getInstance().getUser().getFacebookToken() == null) {
      DialogUtils.showProgressDialog(fragment.activity, fragment.progressDialog);
      fragment.userApi.sendFollowRequest();
    } else {
      JsonUtil.clearCookies(fragment.activity);
      SessionStore.clearSession(fragment.activity);
      DialogUtils.showProgressDialog(fragment.activity, fragment.progressDialog);
      fragment.userApi.sendFollowRequest();
    }
    ((ImageSelectionListener)fragment.activity).onFragmentResult(10004);
  }
}
