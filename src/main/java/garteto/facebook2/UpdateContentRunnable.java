/*
 * UI-thread task that closes the progress dialog and replaces innerDiv's contents with
 * FbAlbumsFragment's rowsHtml through a javascript: URL. When the page held fewer than 30 items,
 * it also hides moreButton.
 */
package garteto.facebook2;

class UpdateContentRunnable implements Runnable {
	
	final FbAlbumsFragment owner;
	
	private final int itemCount;
	
	UpdateContentRunnable(FbAlbumsFragment owner, int itemCount) {
		this.owner = owner;
		this.itemCount = itemCount;
	}
	
	@Override
	public void run() {
		try {
			if (owner.listener != null) {
				owner.listener.dismissProgressDialog();
			}
			
			owner.webView.loadUrl("javascript:document.getElementById(" +
					"\"innerDiv\").innerHTML = '" + owner.rowsHtml + "';");
			if (itemCount < 30) {
				owner.webView.loadUrl("javascript:document.getElementById(" +
					"\"moreButton\").style.display = 'none';");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
