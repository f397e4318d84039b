/*
 * Fills a friend's albums page. It dismisses the progress dialog, titles the status text with the
 * friend's name, shows the friend's avatar in a small header web view and loads the given albums
 * HTML into the main web view.
 */
package garteto.facebook2;

import android.text.TextUtils;

import garteto.util.ImageSelectionListener;

class AlbumsLoadTask implements Runnable {
	AlbumsLoadTask(FriendAlbumsFragment fragment, String s) {
		page = fragment;
		htmlContent = s;
	}

	@Override
	public void run() {
		try {
			((ImageSelectionListener) page.activity).dismissProgressDialog();
			page.statusText.setText((new StringBuilder(String.valueOf(page.selectedFriendName))).append("'s Albums").toString());
			// With an empty image URL the header web view is left as it was.
			if (!page.selectedFriendImageUrl.equals("")) {
				page.htmlWebView.getSettings().setJavaScriptEnabled(true);
				// The URL is HTML-encoded so quotes in it cannot end the src attribute.
				String html = (new StringBuilder("<html><head>")).append(page.viewportMeta)
						.append("</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:30px;height:30px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;\"><img src='").append(
								TextUtils.htmlEncode(page.selectedFriendImageUrl)).append("' style=\"width:30px;height:30px;\" />").append("</div></body></html>")
						.toString();
				// Each web view first loads about:blank, so the old page is dropped before the new
				// HTML data is loaded.
				page.htmlWebView.loadUrl("about:blank");
				page.htmlWebView.loadData(html, "text/html", "utf-8");
			}
			page.webView.clearView();
			page.webView.removeAllViews();
			page.webView.loadUrl("about:blank");
			page.webView.loadData(htmlContent, "text/html", "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final FriendAlbumsFragment page;
	private final String htmlContent;
}
