/*
 * Sees every URL the sign-in WebView tries to open; only the custom-scheme callback is handled
 * here, and everything else loads normally.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Catches the redirect to picasa-android:/// and hands its URL, with the token and verifier, back
 * to the sign-in screen.
 */
class PicasaAuthWebViewClient extends WebViewClient {
    final PicasaWebAuthentication activity;

    PicasaAuthWebViewClient(PicasaWebAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the custom scheme; the whole URL goes back
        // unparsed with RESULT_OK and the activity finishes.
        if (url.startsWith("picasa-android:///")) {
            Intent result = new Intent();
            result.putExtra("url", url);
            this.activity.setResult(Activity.RESULT_OK, result);
            this.activity.finish();
            return true;
        }
        return false;
    }
}
