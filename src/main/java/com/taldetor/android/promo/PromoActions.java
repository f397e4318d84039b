/*
 * Turns numeric action codes into promo actions: codes 4 and 13 start the same Facebook post flow,
 * code 8 records a page view and shows a dialog, and every other code does nothing.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.os.Handler;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.Analytics;

import com.taldetor.android.facebook.activity.FacebookCheckAppLike;

public class PromoActions {
    /*
     * Private class members
     */

    Activity activity = null;
    
    /**
     * Created together with the object, so it is bound to the constructing thread's looper; it is
     * what DialogUtils.showDialog receives.
     */
    private final Handler handler = new Handler();
    
    public static int[] requestCodes = {0, 1};
    
    public static int[] dialogTitleIds = {
    	2131296712,
    	2131296714
    };
    
    
	public static String[] actionNames = {
		"post_to_wall",
		"upload_to_fb"
	};
	
	public static String[] sourceNames = {
		"from_bg",
		"from_button"
	};
   
    public static int[] ordinals = {1, 2};
    
    public PromoActions(Activity a) {
    	activity = a;
    }
    
    /**
     * Does nothing when no network is available; otherwise the callback is attached before
     * checkAppLike runs, so the check's outcome reaches FbLikeCallback together with
     * customMessage.
     */
    public void openFacebookPost(String customMessage) {
    	if (NetworkUtils.isNetworkAvailable(activity) ) {
			FacebookCheckAppLike fcala = new FacebookCheckAppLike(activity, activity.getString(2131296619));		
			fcala.setCallback(new FbLikeCallback(this, fcala, customMessage));
			
			// check for the FB user like/signup
			fcala.checkAppLike();
    	}
    }
    
    // actions 4 and 13 open the Facebook post, action 8 shows the comment dialog
    public void handleAction(int action) {
    	if (action == 4) {
    		openFacebookPost("http://market.example/android/photo/photoid/fblike_button.html");
    	} else {
    		if (action == 13) {
    			openFacebookPost("http://market.example/android/photo/photoid/fblike_button.html");
    		}
        	if (action == 8) {
        		Analytics.getInstance(activity).trackPageView("dialog_comment_app");
        		DialogUtils.showDialog(activity, handler);
        	}
    	}
    }

}
