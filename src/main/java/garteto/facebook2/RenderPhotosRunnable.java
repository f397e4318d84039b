/*
 * UI-thread step that shows a built photo page. It dismisses the progress dialog and sets the
 * title. When a friend image URL is known, it draws that picture as a 30 px thumbnail in the small
 * WebView. It then loads the owner's html into the grid WebView.
 */
package garteto.facebook2;

class RenderPhotosRunnable implements Runnable {
	final FbAlbumPhotosFragment	owner;
	
	RenderPhotosRunnable(final FbAlbumPhotosFragment f) {
		owner	= f;
	}

	@Override
	public void run() {
		try {
    		if(owner.listener != null)
    			owner.listener.dismissProgressDialog();
    	} catch (ClassCastException cce) {}
		// An empty album name falls back to a fixed title.
		owner.titleView.setText("".equals(owner.albumName) ? "Album Pictures" : owner.albumName);
    	// Both the text "null" and an empty value count as no URL; in that case the thumbnail
    	// WebView is left untouched.
    	if(!owner.friendImgUrl.toString().equals("null") && !owner.friendImgUrl.equals("")) {
	    	owner.photoWebView.getSettings().setJavaScriptEnabled(true);

	    	final String friend_pic_html = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, user-scalable=no,initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
	    			+ "</head><body style = \"padding:0px\" marginwidth=\"0\""
	    			+ " marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">"
	    			+ "<div style=\"width:30px;"
	    			+ "height:30px;float:left;"
	    			+ "border: 1px solid #fff;"
	    			+ "background-repeat:no-repeat;"
	    			+ "background-position:center center;\">"
	    			+ "<img src='" + FbAlbumPhotosFragment.encodeUrl(owner.friendImgUrl) + "' style=\"width:30px;height:30px;\" />"
	    			+ "</div>"
	    			+ "</body></html>";
	
			owner.photoWebView.loadData(friend_pic_html, "text/html", "utf-8");
    	}
		
    	// The grid is cleared and set to about:blank before the new page loads, so old cells do
    	// not remain.
    	owner.webView.clearView();
		owner.webView.removeAllViews();
		owner.webView.loadUrl("about:blank");
		owner.webView.loadData(owner.html, "text/html", "utf-8");
	}
}
