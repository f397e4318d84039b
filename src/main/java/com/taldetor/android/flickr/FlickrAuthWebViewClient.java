package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.android.AppLog;

class FlickrAuthWebViewClient extends WebViewClient {
	
	final FlickrWebAuthentication owner;

	FlickrAuthWebViewClient(FlickrWebAuthentication flickrWebAuthentication) {
		super();
		owner = flickrWebAuthentication;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppLog.info("FlickrWebAuthentication - ","shouldOverrideUrlLoading : Redirect URL: " + url);
		// Return the callback URL to the caller once authorization succeeded
		if (url.startsWith("flickr://success")) {
			Intent i = new Intent();
			i.putExtra("url", url);
			owner.setResult(Activity.RESULT_OK, i);
			owner.finish();
		}
		// Returning false lets the web view load every URL itself, including the success redirect
		// after finish() has been requested.
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		AppLog.info("FlickrWebAuthentication - ","onReceivedError : URL: " + failingUrl
				+ " description : "+ description);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AppLog.info("FlickrWebAuthentication - ","onPageStarted : URL: " + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		AppLog.info("FlickrWebAuthentication - ","onPageFinished : URL: " + url);
		super.onPageFinished(view, url);
	}
}
