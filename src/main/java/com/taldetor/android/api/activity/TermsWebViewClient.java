/*
 * Lets the terms screen's WebView load URLs the default way, returning whatever the base
 * WebViewClient decides for each URL.
 */
package com.taldetor.android.api.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final TermsOfServiceAgreementActivity activity;

    TermsWebViewClient(TermsOfServiceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
