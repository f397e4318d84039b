/*
 * Resets the gallery fragment's WebView on the UI thread when a different tag is picked: it clears
 * the old page, loads a blank page and then the placeholder HTML, and refreshes the tag adapter.
 */
package garteto.flickr;

class ClearWebViewRunnable implements Runnable {

    final TagItemClickListener listener;

    ClearWebViewRunnable(TagItemClickListener tagItemClickListener) {
        this.listener = tagItemClickListener;
    }

    @Override
    public void run() {
        this.listener.fragment.webView.clearView();
        this.listener.fragment.webView.removeAllViews();
        this.listener.fragment.webView.loadUrl("about:blank");
        this.listener.fragment.webView.loadData(this.listener.fragment.placeholderHtml, "text/html", "utf-8");
        this.listener.fragment.adapter.notifyDataSetChanged();
    }
}
