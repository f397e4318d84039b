/*
 * Loads the Flickr sign-in URL, passed as "query", in a full-screen WebView with JavaScript
 * enabled.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows Flickr's sign-in page, the "query" extra; FlickrAuthWebViewClient returns the success URL.
 */
public class FlickrWebAuthentication extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl, so it also sees the first page.
		webView.setWebViewClient(new FlickrAuthWebViewClient(this));
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("query"));
	}
}
