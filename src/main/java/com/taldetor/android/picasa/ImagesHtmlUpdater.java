/*
 * Must run after showImages has set imagesHtml: it dismisses the progress dialog, blanks the
 * WebView, then loads the tile markup as UTF-8 HTML.
 */
package com.taldetor.android.picasa;

import garteto.util.DialogUtils;

/**
 * Shows the search screen's photo tiles and closes its progress dialog.
 */
class ImagesHtmlUpdater implements Runnable {
    final PicasaSearchImagesActivity activity;

    ImagesHtmlUpdater(PicasaSearchImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
        this.activity.webView.loadUrl("about:blank");
        this.activity.webView.loadData(this.activity.imagesHtml, "text/html", "utf-8");
    }
}
