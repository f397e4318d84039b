package garteto.picasa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.api.client.auth.oauth.OAuthCallbackUrl;
import com.google.api.client.googleapis.auth.oauth.GoogleOAuthGetAccessToken;

import garteto.util.ImageSelectionListener;

class OAuthWebViewClient extends WebViewClient
{
    final OAuthWebFragment fragment;
    
    OAuthWebViewClient(final OAuthWebFragment owner) {
        super();
        this.fragment = owner;
    }
    
    /**
     * The page lifecycle and error callbacks only defer to WebViewClient and add no behavior.
     */
    public void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
    }
    
    public void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }
    
    @Override
    public void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        super.onReceivedError(webView, n, s, s2);
    }
    
    /**
     * Returning true stops the web view from loading the callback URL itself; any other URL
     * returns false and loads normally.
     */
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        if (url.startsWith("picasa-android:///")) {
            // The callback URL is stored under the url extra, the same key
            // PicasaAuthFragment.onCreate reads when isAuthenticated is set.
            this.fragment.getActivity().getIntent().putExtra("url", url);
            // The token exchange is network I/O, so it runs on a worker thread and the fragment
            // and activity steps are posted back to the UI thread.
            final Runnable reportResult = new Runnable() {
                public void run() {
                    ((ImageSelectionListener)fragment.getActivity()).onFragmentResult(3);
                }
            };
            new Thread() {
                public void run() {
                    try {
                        // The target fragment is the auth fragment that opened this page. A failed
                        // cast or any step below, except the steps posted to the UI thread, lands in
                        // the catch and reports result 3.
                        final PicasaAuthFragment parentBrowser = (PicasaAuthFragment)fragment.getTargetFragment();
                        // Mode comes from the intent's method extra; any value other than post or
                        // get ends the thread without reporting anything.
                        if (parentBrowser.mode.equals("post")) {
                            final OAuthCallbackUrl callbackUrl = new OAuthCallbackUrl(url);
                            final GoogleOAuthGetAccessToken accessToken = new GoogleOAuthGetAccessToken();
                            accessToken.temporaryToken = callbackUrl.token;
                            accessToken.verifier = callbackUrl.verifier;
                            accessToken.signer = PicasaAuthFragment.createSigner();
                            accessToken.consumerKey = "anonymous";
                            // authorizing is cleared before the exchange runs, so it stays false
                            // even if the exchange throws.
                            PicasaAuthFragment.authorizing = false;
                            // The returned access token and secret replace the temporary
                            // credentials, and createParameters reads them on the next line, so
                            // this assignment must come first.
                            PicasaAuthFragment.credentials = accessToken.execute();
                            PicasaAuthFragment.createParameters().signRequestsUsingAuthorizationHeader(PicasaAuthFragment.transport);
                            final SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("PicasaPref", Context.MODE_PRIVATE).edit();
                            editor.putString("credentialsToken", PicasaAuthFragment.credentials.token);
                            editor.putString("credentialsTokenSecret", PicasaAuthFragment.credentials.tokenSecret);
                            // commit writes synchronously on this worker thread; restoreSession
                            // and onCreateView later read these two keys back.
                            editor.commit();
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // Removes the web fragment, marks the auth fragment logged in
                                    // and starts the upload activity; uploadPhoto also removes the
                                    // auth fragment.
                                    final FragmentTransaction beginTransaction = fragment.getFragmentManager().beginTransaction();
                                    beginTransaction.remove(fragment);
                                    beginTransaction.commit();
                                    parentBrowser.setLoggedIn();
                                    parentBrowser.uploadPhoto();
                                }
                            });
                        }
                        else if (parentBrowser.mode.equals("get")) {
                            fragment.getActivity().runOnUiThread(reportResult);
                        }
                    }
                    catch (Exception ex) {
                        fragment.getActivity().runOnUiThread(reportResult);
                    }
                }
            }.start();
            return true;
        }
        return false;
    }
}
