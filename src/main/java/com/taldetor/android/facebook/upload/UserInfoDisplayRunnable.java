/*
 * Puts the user's name and the picture HTML built by UserInfoRequestListener into the upload
 * activity's views. It has to run on the UI thread because it touches views.
 */
package com.taldetor.android.facebook.upload;

class UserInfoDisplayRunnable implements Runnable {
	final UserInfoRequestListener owner;
	
	private final String name;
	private final String html;
	
	UserInfoDisplayRunnable(UserInfoRequestListener owner, String name, String html){
		super();
		this.owner = owner;
		this.name = name;
		this.html = html;
	}
	
	@Override
	public void run() {
		try {
			owner.activity.userNameView.setText(name);
			owner.activity.pictureWebView.loadData(html, "text/html", "utf-8");
		}catch(Exception e) { e.printStackTrace(); }
		
	}
}
