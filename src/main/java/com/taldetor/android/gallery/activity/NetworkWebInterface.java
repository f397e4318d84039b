/*
 * Exposes actions and screen values of MyNetworkActivity as public methods, and sends item
 * requests to the activity's WebView as JavaScript calls. It opens an item screen with the
 * activity's sharing and service settings. Likes and profile opening depend on the session user's
 * login state. It pages through network items. The paging state (page, offset, loadingMore) is
 * kept on the activity and is changed here before each request is sent.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;

import com.taldetor.android.AppLog;
import com.taldetor.android.NoProGuard;

import garteto.api.SessionManager;
import garteto.navigation.CacheTagger;
import garteto.model.User;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.DelayUtils;
import garteto.util.ToastUtils;

class NetworkWebInterface
  implements NoProGuard
{
  final MyNetworkActivity activity;

  NetworkWebInterface(MyNetworkActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Starts GalleryItemActivity for a result with request code 4539. The intent carries the item id
   * plus the activity's share text, service credentials, folder, orientation and gallery name as
   * extras.
   */
  public void openGalleryItem(int itemId)
  {
    Intent intent = new Intent(this.activity, GalleryItemActivity.class);
    intent.putExtra("itemId", itemId);
    intent.putExtra("package", this.activity.appPackage);
    intent.putExtra("body", ToastUtils.getShareBody(this.activity));
    intent.putExtra("subject", this.activity.facebookAppName);
    intent.putExtra("fbAppName", this.activity.facebookAppName);
    intent.putExtra("fbAppId", this.activity.facebookAppId);
    // SessionManager must already hold a user. A null Facebook token is replaced by a fixed
    // placeholder string, so the fbToken extra is always present.
    String facebookToken = SessionManager.getInstance().getUser().getFacebookToken();
    if (facebookToken == null)
      facebookToken = "imitate invalid";
    while (true)
    {
      intent.putExtra("fbToken", facebookToken);
      intent.putExtra("fApiKey", this.activity.facebookApiKey);
      intent.putExtra("fApiSecret", this.activity.facebookApiSecret);
      intent.putExtra("subFolderName", this.activity.subFolderName);
      intent.putExtra("orientation", this.activity.requestedOrientation);
      intent.putExtra("appGalleryName", this.activity.appGalleryName);
      intent.putExtra("twitterConsumer", this.activity.twitterConsumerKey);
      intent.putExtra("twitterConsumerSecret", this.activity.twitterConsumerSecret);
      intent.putExtra("dropboxConsumerKey", this.activity.dropboxConsumerKey);
      intent.putExtra("dropboxConsumerSecret", this.activity.dropboxConsumerSecret);
      intent.putExtra("foursquareClinetId", this.activity.foursquareClientId);
      intent.putExtra("foursquareClinetSecret", this.activity.foursquareClientSecret);
      // The result returns to this activity's onActivityResult with request code 4539.
      this.activity.startActivityForResult(intent, 4539);
      return;
    }
  }

  /**
   * A like goes ahead only for a logged-in user whose username does not start with "player_". Such
   * users are sent to sign-in to edit their name. Logged-out users go to the login screen, with
   * MyNetworkActivity named as the screen to return to.
   */
  public void likeGalleryItem(int paramInt1, int paramInt2)
  {
    if (SessionManager.getInstance().getUser().isLoggedIn())
    {
      if (SessionManager.getInstance().getUser().getUsername().startsWith("player_"))
      {
        AppLog.warn(this.activity.logTag, "Login name needs editing!");
        CacheTagger.startSignIn(this.activity, null, false);
        return;
      }
      // Both ints are passed unchanged to loadNetworkItems.
      this.activity.loadNetworkItems(paramInt1, paramInt2);
      return;
    }
    CacheTagger.openLogin(this.activity.getIntent(), this.activity, null, MyNetworkActivity.class.getName());
  }

  /**
   * Uses the same login checks as likeGalleryItem, but starts sign-in with 14. When the checks
   * pass, a User built from the arguments is cached under "userKey" and the public profile screen
   * is opened by class name.
   */
  public void openItemUserProfile(int userId, String username, String name, String avatar, String profileUrl)
  {
    if (SessionManager.getInstance().getUser().isLoggedIn())
    {
      if (SessionManager.getInstance().getUser().getUsername().startsWith("player_"))
      {
        AppLog.warn(this.activity.logTag, "Login name needs editing!");
        CacheTagger.startSignIn(this.activity, Integer.valueOf(14), false);
        return;
      }
      User user = new User();
      user.setId(Integer.valueOf(userId));
      user.setUsername(username);
      user.setName(name);
      user.setAvatar(avatar);
      user.setProfileUrl(profileUrl);
      SessionManager.getInstance().getCatalogCache().put("userKey", user);
      // This reuses the activity's own intent, so its existing extras go along and the added
      // category and extras remain on that intent afterwards.
      Intent intent = this.activity.getIntent();
      intent.addCategory("android.intent.category.DEFAULT");
      intent.putExtra("from", MyNetworkActivity.class.getName());
      intent.setClassName(this.activity.getPackageName(), "com.taldetor.android.api.activity.UserPublicProfileActivity");
      // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP. If the target activity is already in the task,
      // the activities above it are closed and it is brought to the front.
      intent.setFlags(67108864);
      this.activity.startActivity(intent);
      return;
    }
    CacheTagger.openLogin(this.activity.getIntent(), this.activity, null, MyNetworkActivity.class.getName());
  }

  public boolean getViewType()
  {
    // Returns true for any nonzero toggleState and false for 0.
    return this.activity.toggleState != 0;
  }

  public int getDisplayWidth()
  {
    return this.activity.screenWidth;
  }

  public int getDisplayHeight()
  {
    return this.activity.screenHeight;
  }

  public int getUserProfileId()
  {
    return SessionManager.getInstance().getUser().getId();
  }

  public int getOrient()
  {
    // Returns the orientation value stored on the activity. getOrientation below reads the current
    // configuration instead.
    return this.activity.orientation;
  }

  public void getMoreNetworkItems()
  {
    MyNetworkActivity localMyNetworkActivity = this.activity;
    // Moves forward one page: page goes up by 1 and offset by 60, the page size sent in the
    // request. For example, offset 0 becomes 60, and the next call makes it 120. loadingMore is
    // set to true and is passed along in the script call.
    localMyNetworkActivity.page = (1 + localMyNetworkActivity.page);
    MyNetworkActivity localMyNetworkActivity2 = this.activity;
    localMyNetworkActivity2.offset = (60 + localMyNetworkActivity2.offset);
    this.activity.loadingMore = true;
    getNetworkItemRequestParams();
  }

  public void getNetworkItemRequestParams()
  {
    // Does nothing when the activity has no user. Without a network, it dismisses the progress
    // dialog and posts the no-connection runnable to the UI thread.
    if (this.activity.user != null)
    {
      if (!NetworkUtils.isNetworkAvailable(this.activity))
      {
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
        this.activity.runOnUiThread(new NoConnectionRunnable(this));
        return;
      }
      // Builds the id list from the user plus any extra ids. For example, user 7 with extras "3,9"
      // gives "7,3,9". Null or empty extras give just "7".
      String userIds = String.valueOf(this.activity.user.getId());
      if ((this.activity.extraUserIds != null) && (!this.activity.extraUserIds.equals("")))
        userIds = userIds + "," + this.activity.extraUserIds;
      DelayUtils.delay(this.activity, 10L);
      // The arguments, in order: "si", a string resource, the user ids, "IMG", "1", the offset,
      // page size 60, 1, "desc", loadingMore, 0, itemSize cast to int and 1. The string values are
      // quoted in the script.
      this.activity.webView.loadUrl("javascript:requestItemsForNetwork('si','" + this.activity.getString(2131296604) + "','" + userIds
          + "','IMG','1','" + String.valueOf(this.activity.offset) + "','" + String.valueOf(60) + "',1,'desc'," + this.activity.loadingMore
          + ",0," + (int)this.activity.itemSize + ",1);");
    }
  }

  public void log(String message)
  {
    // Debug log entries from this bridge are tagged with the activity's logTag and prefixed with
    // "WEB_LOG ---".
    AppLog.debug(this.activity.logTag, "WEB_LOG ---  " + message);
  }

  public int getOrientation()
  {
    return this.activity.getResources().getConfiguration().orientation;
  }

  public void showDialog()
  {
    // Shows and dismisses the progress dialog through DialogUtils.
    DialogUtils.showProgressDialog(this.activity, this.activity.progressDialog);
  }

  public void removeDialog()
  {
    DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
  }
}
