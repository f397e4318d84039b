/*
 * Runs once on its own thread, walking the manager's shared apps list and calling
 * NetworkUtils.loadImage on each app's icon and screenshot URLs, with the same true flag
 * PromoActivity passes when it later shows those images.
 */
package com.taldetor.android.promo;

import com.taldetor.android.AppSettings;

import garteto.util.NetworkUtils;

/*
 * Prefetch the Promo icons and screenshot to display instant later at launch time.       
 * 
 */
class ImagePrefetchThread extends Thread {
	final PromoManager manager;
	
	ImagePrefetchThread(PromoManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < manager.apps.size(); i++) {
			PromoApp app = (PromoApp) manager.apps.get(i);
			
	         AppSettings.getInstance().isLogEnabled();
			
	         String iconUrl = app.getIconUrl();
	         String screenshotUrl = app.getScreenshotUrl();
	         
	         
	         NetworkUtils.loadImage(iconUrl, true);
	         NetworkUtils.loadImage(screenshotUrl, true);
		}
	}
	
}
