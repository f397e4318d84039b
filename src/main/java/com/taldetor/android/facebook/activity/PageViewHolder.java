/*
 * Holder that keeps one row's WebView and title TextView together.
 */
package com.taldetor.android.facebook.activity;

import android.webkit.WebView;
import android.widget.TextView;

class PageViewHolder {
	WebView webView;
	TextView titleView;
}
