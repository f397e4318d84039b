/*
 * A PhotoViewAction that dismisses the progress dialog and hands the current image to ShareHelper,
 * together with the logged-in user's name and the localized strings the share flow displays.
 */
package com.taldetor.android.camera;

import android.content.Intent;

import com.taldetor.android.ui.share.ShareHelper;

import garteto.intents.IntentUtils;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;

class SharePhotoAction
  implements PhotoViewAction
{
  final PhotoViewActivity activity;

   SharePhotoAction(PhotoViewActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
    Intent share = new Intent();
    // Common extras are added to the intent before ShareHelper receives it.
    IntentUtils.putCommonExtras(share, activity);
    // Requires a logged-in user in SessionManager, since the username is read straight from
    // getUser().
    ShareHelper.share(activity, share, "Camera", activity.imagePath, SessionManager.getInstance().getUser().getUsername(),
    		activity.getString(R.string.msg_share_now),
    		activity.getString(R.string.sys_app_name),
    		activity.getString(R.string.choose_file_text),
    		activity.getString(R.string.share_item_text),
    		activity.getString(R.string.choose_format_text),
    		activity.getString(R.string.msg_share_with_cropped_jpg),
    		activity.getString(R.string.choose_app_text));
  }
}
