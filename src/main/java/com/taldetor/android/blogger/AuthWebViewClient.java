/*
 * Watches the sign-in page shown by BloggerWebAuthActivity and ends that activity once the page
 * redirects to the app's callback scheme. The callback URL carries the OAuth token and verifier.
 * It goes back as the "url" extra with RESULT_OK, and BloggerOAuthActivity's onActivityResult
 * parses it. Every other navigation is left to the WebView, and page and error events are only
 * logged.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.android.AppLog;

class AuthWebViewClient extends WebViewClient {
	final BloggerWebAuthActivity activity;
	
	AuthWebViewClient(BloggerWebAuthActivity activity) {
		this.activity = activity;
	}
	
	  @Override
	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
		  
        AppLog.debug(BloggerWebAuthActivity.logTag, "shouldOverrideUrlLoading : Redirect URL: " + url);
        
        // Returning false lets the WebView load the URL itself. Only the callback is consumed
        // here, so the WebView does not go on to load the custom scheme.
        boolean result = false;
        
        // the OAuth callback carries the token and verifier back to the caller
        if (url.startsWith("blogger-android://success")) {
        	result = true;
            
          Intent returnIntent = new Intent();            
          returnIntent.putExtra("url", url);
          activity.setResult(Activity.RESULT_OK, returnIntent);
          activity.finish();

        }
        
		return result; 
		  
	  }

	  @Override
	  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		  super.onReceivedError(view, errorCode, description, failingUrl);
		  
          AppLog.debug(BloggerWebAuthActivity.logTag, "onReceivedError : failingUrl = " + failingUrl);
	  }
	  
	  @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
          
          AppLog.debug(BloggerWebAuthActivity.logTag, "onPageStarted : URL: " + url);
    	}
	  
	   @Override
       public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            
            AppLog.debug(BloggerWebAuthActivity.logTag, "onPageFinished : URL: " + url);
	  }   
}
