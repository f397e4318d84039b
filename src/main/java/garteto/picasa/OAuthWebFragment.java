/*
 * Hosts a WebView that opens an authorization URL and lets OAuthWebViewClient catch the callback.
 * The activity intent is the channel. onCreate reads the URL from the "query" extra, and
 * onCreateView loads it in a freshly cleared, uncached, JavaScript-enabled view.
 */
package garteto.picasa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class OAuthWebFragment extends Fragment
{
    public static final String tag;
    private String query;
    
    static {
        tag = OAuthWebFragment.class.getSimpleName() + " - ";
    }
    
    public OAuthWebFragment() {
        this.query = "";
    }
    
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The activity must be started with extras; getExtras() returning null would make this
        // line throw.
        this.query = this.getActivity().getIntent().getExtras().getString("query");
    }
    
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(2130903130, null);
        final WebView webView = (WebView)inflate.findViewById(2131427884);
        webView.setWebViewClient(new OAuthWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // History, form data and cache are cleared and caching is turned off, so the sign-in page
        // is fetched fresh rather than served from an earlier session.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(this.query);
        return inflate;
    }
}
