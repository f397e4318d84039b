package garteto.flickr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aetrion.flickr.auth.Auth;
import com.taldetor.android.AppLog;

class AuthWebViewClient extends WebViewClient {

    /**
     * Owner of authInterface and of the activity whose preferences receive the token; set once in
     * the constructor.
     */
    final FlickrFragment fragment;

    AuthWebViewClient(FlickrFragment flickrFragment) {
        this.fragment = flickrFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        AppLog.debug(FlickrFragment.TAG, "shouldOverrideUrlLoading : Redirect URL: " + url);
        // Only the success redirect is acted on; every other URL just loads normally.
        if (url.startsWith("flickr://success")) {
            this.fragment.getActivity().getIntent().putExtra("resultURL", url);
            final String frob = url.substring(url.indexOf("=") + 1, url.length());
            // The token exchange goes over the network, so it runs off the UI thread.
            new Thread() {
                public void run() {
                    try {
                        Auth token = fragment.authInterface.getToken(frob);
                        // The token is written before checkAuthentication, which reads "token"
                        // back from the same preferences file; commit writes synchronously, so the
                        // new value is there when the check runs.
                        SharedPreferences.Editor edit = fragment.getActivity().getSharedPreferences("flickrPrefs", Context.MODE_PRIVATE).edit();
                        edit.putString("token", token.getToken());
                        edit.putString("nsid", token.getUser().getId());
                        edit.commit();
                        // Called on this worker thread, as checkAuthentication expects; with a
                        // valid token it goes on to the upload or the photo load.
                        fragment.checkAuthentication();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        // Returning false lets the WebView load every URL itself, the success redirect included,
        // so the token exchange runs alongside that load.
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        AppLog.debug(FlickrFragment.TAG, "onReceivedError : URL: " + failingUrl + " description : " + description);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        AppLog.debug(FlickrFragment.TAG, "onPageStarted : URL: " + url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        AppLog.debug(FlickrFragment.TAG, "onPageFinished : URL: " + url);
        super.onPageFinished(webView, url);
    }
}
