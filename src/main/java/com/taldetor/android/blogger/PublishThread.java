/*
 * Posts the image to the chosen blog on a separate thread, keeping the network call off the UI
 * thread.
 */
package com.taldetor.android.blogger;

class PublishThread extends Thread {
	final BlogClickListener listener;
	
	private final int position;
	
	PublishThread(BlogClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	
	@Override
	public void run() {
        // The caption is the image path, a fixed credit text and these hashtags.
        String tags = "#picsin #photography #android";
        String caption = listener.activity.path + " via PicsIn " + tags;
        listener.activity.postToBlog(listener.activity.blogEntries.get(position), 
									 		listener.activity.path, caption);
	}	
}
