/*
 * Groups a title text view, a subtitle text view and a web view.
 */
package com.taldetor.android.gallery.activity;

import android.webkit.WebView;
import android.widget.TextView;

class GalleryItemViewHolder {
    TextView subtitle;
    TextView title;
    WebView webView;
}
