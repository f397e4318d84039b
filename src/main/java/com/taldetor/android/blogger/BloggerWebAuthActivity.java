/*
 * Shows the authorization page from the "query" extra in a full-screen WebView and returns the
 * outcome to BloggerOAuthActivity. AuthWebViewClient finishes it with RESULT_OK and the callback
 * URL, and the back key finishes it with RESULT_CANCELED.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

public class BloggerWebAuthActivity extends Activity {
	
	 static final String logTag = BloggerWebAuthActivity.class.getSimpleName() + " - ";

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    	
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);      
	        
	        setContentView(R.layout.bloggerwebauth);

	        Bundle bundle = getIntent().getExtras();
	        String url = bundle.getString("query");
	        WebView webView = (WebView) findViewById(R.id.auth_web_view);
	        webView.setWebViewClient(new AuthWebViewClient(BloggerWebAuthActivity.this));
	        WebSettings webSettings = webView.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        // History, form data and cache are cleared and caching is turned off, so each sign-in
	        // loads fresh pages rather than stored ones.
	        webView.clearHistory();  
            webView.clearFormData();  
            webView.clearCache(true);
	        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);        	        
	        webView.loadUrl(url);
	    }
	    
	     @Override
	     public boolean onKeyDown(int keyCode, KeyEvent event) {
	           // The back key cancels the whole sign-in rather than stepping back through page
	           // history; the key event is still passed to the superclass afterwards.
	           if (keyCode == KeyEvent.KEYCODE_BACK)
	           {
	        	   AppLog.debug(logTag, "Finishing ...");
	        	   
	        	   setResult(RESULT_CANCELED);
	        	   finish();	        	    
	           }
	           
	           return super.onKeyDown(keyCode, event);
	     }
	    
}
