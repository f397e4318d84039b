/*
 * Drives galleryView's web page: getItemRequestParams turns the view's state into a JavaScript
 * requestItemsByTag call on its WebView, getMorePublicItems advances the paging fields and asks
 * again, and openGalleryItem starts the item screen for one item id. The other methods log or show
 * and hide the shared progress dialog. All methods read and write galleryView fields directly, so
 * that view owns the paging and query state.
 */
package com.taldetor.android.gallery.activity;

import android.content.Intent;

import com.taldetor.android.AppLog;
import com.taldetor.android.NoProGuard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import garteto.api.SessionManager;
import garteto.util.ToastUtils;
import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;
import garteto.util.DelayUtils;
import garteto.util.AppConfig;

class GalleryWebBridge implements NoProGuard {
    final GalleryView galleryView;
    
    GalleryWebBridge(final GalleryView galleryView) {
        this.galleryView = galleryView;
    }
    
    public void getItemRequestParams() {
        // Nothing happens without a user; with a user but no network the progress dialog is
        // dismissed and HandlerRunnable is posted to the UI thread.
        if (this.galleryView.user != null) {
            if (!NetworkUtils.isNetworkAvailable(this.galleryView.getContext())) {
                DialogUtils.dismissProgressDialog(this.galleryView.activity, this.galleryView.progressDialog);
                this.galleryView.activity.runOnUiThread(new HandlerRunnable(this));
                return;
            }
            String query = this.galleryView.query;
            // Items are requested only when a query is set and loaded is false; otherwise the page
            // gets noRegisteredUser.
            if (query != null && !this.galleryView.loaded) {
                if (this.galleryView.category == "All" && this.galleryView.pageSize != 0) {
                    final Calendar instance = Calendar.getInstance();
                    instance.setTime(new Date());
                    instance.add(5, -this.galleryView.pageSize);
                    final Date time = instance.getTime();
                    new SimpleDateFormat("yyyy-MM-dd").format(time);
                    // The stored query is reset to an empty string here, so later calls also send
                    // an empty tag.
                    this.galleryView.query = "";
                    query = this.galleryView.query;
                }
                // "All" in any letter case means no tag filter and is sent as an empty string.
                if (query != null && query.equalsIgnoreCase("All")) {
                    query = "";
                }
                // Backslashes are doubled before quotes are escaped, so it's becomes it\'s and a\b
                // becomes a\\b; the reverse order would double the backslashes just added.
                if (query != null) {
                    // escape the tag for the JavaScript string literal
                    query = query.replace("\\", "\\\\").replace("'", "\\'");
                }
                final String s = String.valueOf(this.galleryView.user.getId());
                DelayUtils.delay(this.galleryView.getContext(), 10L);
                String s2;
                // With safe content on, read from preferences named after the short app name with
                // true as default, the value is "0"; turning it off sends "1".
                if (this.galleryView.getContext().getSharedPreferences("sinPref_" + this.galleryView.getContext().getString(AppConfig.getResourceId(this.galleryView.getContext(), "app_name_short")), 0).getBoolean("enable_safe_content_key", true)) {
                    s2 = "0";
                }
                else {
                    s2 = "1";
                }
                String s3 = s2;
                // When isUserOwner is set the value is "0" whatever the preference says.
                if (this.galleryView.isUserOwner) {
                    s3 = "0";
                }
                // Arguments are positional: user id, query, rateStatValue, the scrollX offset, a
                // page size of 60 matching the step in getMorePublicItems, rateStatName, flagS,
                // the safe-content value and itemSize cast to int.
                this.galleryView.webView.loadUrl("javascript:requestItemsByTag('si','" + this.galleryView.getContext().getString(2131296604) + "','" + s + "','" + query + "','IMG','" + this.galleryView.rateStatValue + "'," + null + "," + null + ",'" + String.valueOf(this.galleryView.scrollX) + "','" + String.valueOf(60) + "',false,'" + this.galleryView.rateStatName + "','desc','null',0,'null'," + this.galleryView.flagS + "," + s3 + "," + (int)this.galleryView.itemSize + ");");
            }
            else {
                this.galleryView.webView.loadUrl("javascript:noRegisteredUser();");
            }
        }
    }
    
    public void getMorePublicItems() {
        // Each call moves the offset forward one page, for example scrollX 0 to 60 to 120. It also
        // switches to flagged requests before asking again.
        ++this.galleryView.scrollY;
        this.galleryView.scrollX += 60;
        this.galleryView.flagS = true;
        // Reuses getItemRequestParams, so each extra page passes the same user, network and query
        // checks.
        this.getItemRequestParams();
    }
    
    public void log(final String s) {
        AppLog.debug(String.valueOf(GalleryView.logTag) + "WEB_LOG--  ", s);
    }
    
    /**
     * Each extra is copied from a galleryView field whose name differs from its key, so change
     * both sides together from this list.
     */
    public void openGalleryItem(final int n) {
        final Intent intent = new Intent(this.galleryView.activity, GalleryItemActivity.class);
        intent.putExtra("itemId", n);
        intent.putExtra("picsInGalleryCategory", this.galleryView.category);
        intent.putExtra("package", this.galleryView.packageName);
        intent.putExtra("body", ToastUtils.getShareBody(this.galleryView.activity));
        intent.putExtra("subject", this.galleryView.description);
        intent.putExtra("fbAppName", this.galleryView.description);
        intent.putExtra("fbAppId", this.galleryView.title);
        String m;
        // A missing Facebook token is replaced by a fixed text, so the extra is never null.
        if ((m = SessionManager.getInstance().getUser().getFacebookToken()) == null) {
            m = "imitate invalid";
        }
        intent.putExtra("fbToken", m);
        intent.putExtra("fApiKey", this.galleryView.imageUrl);
        intent.putExtra("fApiSecret", this.galleryView.authorName);
        intent.putExtra("subFolderName", this.galleryView.nextPageUrl);
        intent.putExtra("orientation", this.galleryView.orientation);
        intent.putExtra("appGalleryName", this.galleryView.sortKey);
        intent.putExtra("twitterConsumer", this.galleryView.authorUrl);
        intent.putExtra("twitterConsumerSecret", this.galleryView.thumbnailUrl);
        intent.putExtra("dropboxConsumerKey", this.galleryView.dateText);
        intent.putExtra("dropboxConsumerSecret", this.galleryView.sourceName);
        intent.putExtra("foursquareClinetId", this.galleryView.typeName);
        intent.putExtra("foursquareClinetSecret", this.galleryView.tagName);
        // The result returns to galleryView.activity with request code 4539.
        this.galleryView.activity.startActivityForResult(intent, 4539);
    }
    
    public void removeDialog() {
        DialogUtils.dismissProgressDialog(this.galleryView.activity, this.galleryView.progressDialog);
    }
    
    public void showDialog() {
        DialogUtils.showProgressDialog(this.galleryView.activity, this.galleryView.progressDialog);
    }
}
