/*
 * Reports a cancel with code 4883 to the upload task's fragment listener, then calls that
 * fragment's removeFragment.
 */
package garteto.flickr;

class CancelRunnable implements Runnable {
	
	final PhotoUploadThread task;
	
	CancelRunnable(PhotoUploadThread photoUploadTask){
		task = photoUploadTask;
	}
	
	public void run() {
		task.fragment.listener.onFragmentCancel(4883);
		task.fragment.removeFragment();
	 }
}
