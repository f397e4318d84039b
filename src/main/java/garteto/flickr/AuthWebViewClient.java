package garteto.flickr;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aetrion.flickr.auth.Auth;
import com.taldetor.android.AppLog;

class AuthWebViewClient extends WebViewClient {

    final FlickrFragment fragment;

    AuthWebViewClient(FlickrFragment flickrFragment) {
        this.fragment = flickrFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        AppLog.debug(FlickrFragment.TAG, "shouldOverrideUrlLoading : Redirect URL: " + str);
        if (str.startsWith("flickr://success")) {
            this.fragment.getActivity().getIntent().putExtra("resultURL", str);
            String substring = str.substring(str.indexOf("=") + 1, str.length());
            try {
                Auth token = this.fragment.authInterface.getToken(substring);
                // Saved under the same "flickrPrefs" file and "token" key that checkAuthentication
                // reads.
                SharedPreferences.Editor edit = this.fragment.getActivity().getSharedPreferences("flickrPrefs", 0).edit();
                edit.putString("token", token.getToken());
                edit.putString("nsid", token.getUser().getId());
                edit.commit();
                // Checking again now finds the stored token and starts the upload or photo load.
                this.fragment.checkAuthentication();
                if (this.fragment.method.equals("uploadPhoto")) {
                    this.fragment.checkAuthentication();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // False lets the WebView load every URL itself, the success redirect included.
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        AppLog.debug(FlickrFragment.TAG, "onReceivedError : URL: " + str2 + " description : " + str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        AppLog.debug(FlickrFragment.TAG, "onPageStarted : URL: " + str);
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        AppLog.debug(FlickrFragment.TAG, "onPageFinished : URL: " + str);
        super.onPageFinished(webView, str);
    }
}
