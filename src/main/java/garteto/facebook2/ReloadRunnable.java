/*
 * UI-thread task that closes the progress dialog and shows the content; it does nothing when
 * FbAlbumsFragment has no listener.
 */
package garteto.facebook2;

class ReloadRunnable implements Runnable {
	
	final FbAlbumsFragment owner;
	
	ReloadRunnable(FbAlbumsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.dismissProgressDialog();
			owner.listener.showContent();
		}
	}
}
