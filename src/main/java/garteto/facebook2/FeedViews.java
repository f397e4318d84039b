/*
 * Groups a WebView and a status TextView as one pair of fields.
 */
package garteto.facebook2;

import android.webkit.WebView;
import android.widget.TextView;

class FeedViews {
	WebView webView;
	TextView statusView;
}
