/*
 * Opens the URL from the "query" extra in a WebView; PicasaAuthWebViewClient ends the activity
 * with RESULT_OK once the callback URL appears, and Back ends it with RESULT_CANCELED.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows Google's authorization page from the "query" extra and returns the callback URL under
 * "url".
 */
public class PicasaWebAuthentication extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.picasa_oauth_web);

        WebView webView = (WebView) findViewById(R.id.picasa_oauth_webview);
        webView.setWebViewClient(new PicasaAuthWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // History, form data and cache are cleared and caching is turned off, so the page always
        // comes from the network.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(getIntent().getStringExtra("query"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets the cancel result before finishing; the key event still goes to super
            // afterwards.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
