/*
 * Share screen that offers email, SMS, Facebook and Twitter channels for recommending an app.
 * onCreate reads display settings and texts from intent extras and refuses to start without the
 * "toApp" extra. setupViews then shows each channel only when its flag allows it and, for email
 * and SMS, only when the device can handle it, attaching a listener object built with this
 * activity. Each share method needs a network connection, launches the channel's activity, then
 * sends a referrer request naming the source app, targetApp and a per-channel campaign; Facebook
 * and Twitter are launched for a result that onActivityResult dispatches by request code.
 */
package com.taldetor.android.promo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.AppLog;

import garteto.util.ActivityHelper2;
import garteto.util.Analytics;
import garteto.util.NetworkUtils;
import garteto.util.ShareTracker;
import garteto.api.LoginController;
import garteto.api.SessionManager;
import garteto.launcher.AdConfig;

public class PromoSendActivity extends Activity {
	
	// Icon Url to attach to shared item
	private final String logoUrl = "http://photos.example/img/logo.png";
	/**
	 * Ends in "?" so the share methods append their query directly, for example
	 * "from=<a>_<b>&to=<targetApp>&campaign=app_share_sms&action=1".
	 */
	private String referrerUrl = "http://promo-stats.example/share/referrer.php?";
	
	private String appName = "";
	private String appDesc = "";
	private String promoText = "";
	private String message = "";
	
	String from = "";
	/**
	 * Stays null until onCreate copies the required "toApp" extra; every referrer request sends it
	 * as the "to" value.
	 */
	private String targetApp = null;
	
	// Display settings
	private boolean showEmail = true;
	/**
	 * Every display flag starts true and changes only when its extra is present.
	 */
	private boolean showSms = true;
	private boolean showFacebook = true;
	private boolean showTwitter = true;
	private boolean showExitButton = true;
	
	/*
	 * Requests codes for Facebook and Twitter authentication flows
	 */
	private final int facebookRequestCode = 1;
	/**
	 * Both codes are compile-time constants, which lets onActivityResult use them as switch
	 * labels; they must stay distinct so the two results can be told apart.
	 */
	private final int twitterRequestCode = 2;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityHelper2.removeTitle(this);
        ActivityHelper2.setFullscreen(this);
        
        Analytics.getInstance(this).trackPageView("promoSend:OnCreate");
        
        // get the params passed in as intent's extras
        Intent intent = getIntent();
        
        // Every extra except "toApp" is optional; absent ones keep the field defaults or fall back
        // to string resources.
        if( intent.hasExtra("from")){
        	this.from = intent.getStringExtra("from");
        }
        
        if( intent.hasExtra("appName")){
        	this.appName = intent.getStringExtra("appName");
        } else {
        	// Without an "appName" extra the header reads "Share " followed by a string resource.
        	this.appName = "Share "+this.getString(2131296605);
        }
        
        if( intent.hasExtra("appDesc")){
        	this.appDesc = intent.getStringExtra("appDesc");
        }
        
        if (intent.hasExtra("appPromoText")) {
        	promoText = intent.getStringExtra("appPromoText");
        } else {
        	promoText = this.getString(2131296939);
        }
        
        if (intent.hasExtra("message")) {
        	message = intent.getStringExtra("message");
        } else {
        	message = this.getString(2131296940);
        }
        
        if (intent.hasExtra("showEmail")) {
        	showEmail = intent.getBooleanExtra("showEmail", true);
        }
        
        if (intent.hasExtra("showSMS")) {
        	showSms = intent.getBooleanExtra("showSMS", true);
        }
        
        if (intent.hasExtra("showFB")) {
        	showFacebook = intent.getBooleanExtra("showFB", true);
        }
        
        if (intent.hasExtra("showTwitter")) {
        	showTwitter = intent.getBooleanExtra("showTwitter", true);
        }
        
        if (intent.hasExtra("showExitButton")) {
        	showExitButton = intent.getBooleanExtra("showExitButton", true);
        }
        
        // required parameter
        if (intent.hasExtra("toApp")) {
        	this.targetApp = intent.getStringExtra("toApp");
        } else {
        	// Thrown before setContentView, so creation fails without any layout being shown.
        	throw new IllegalStateException("Send to App Key required!");
        }
        
        // setupViews looks views up with findViewById, so it must run after the layout is set.
        setContentView(2130903181);
		setupViews();
		
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Marks the result canceled, then defers to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
        // The option rows live in this separately inflated layout, which is added to the
        // container, so they are found through theView rather than through the activity.
        View theView = inflater.inflate(2130903188, null);
        LinearLayout container = (LinearLayout) findViewById(2131428159);
        container.addView(theView);
        
        // Set layout background image
        Drawable d = getResources().getDrawable(2130837803);
        View skeleton = findViewById(2131428155);
        skeleton.setBackgroundDrawable(d);
        
        // Set header and status
        TextView text = (TextView) findViewById(2131428156);
        text.setText(appName);
        
        text = (TextView) findViewById(2131428158);
        text.setText("");
        
        
        text = (TextView) findViewById(2131428157);
        text.setText(promoText);
        
        
        // Options on sending message
        View optionView = theView.findViewById(2131428183);
        // make sure this option can be handled by user's device
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        PackageManager packageManager = getPackageManager();
        // A typed ACTION_SEND with no handler hides email even when the extra asked to show it.
        if (emailIntent.resolveActivity(packageManager) == null) {
        	optionView.setVisibility(View.GONE);
        	showEmail = false;
        }
        
        // By this point showEmail is false whenever no activity accepts the email intent, so this
        // branch also covers that case.
        if (showEmail) {
        	optionView.setVisibility(View.VISIBLE);
        	optionView.setOnClickListener(new EmailShareListener(this));
        } else {
        	optionView.setVisibility(View.GONE);
        }
        
        
        // SMS needs its flag, the READ_PHONE_STATE permission and a non-null device id; the &&
        // short-circuits, so getDeviceId is only called once the permission check has passed.
        optionView = theView.findViewById(2131428182);
        // make sure SMS is available on the device
        if (
        		showSms &&
        		packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) 
        		== PackageManager.PERMISSION_GRANTED &&
        		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() != null
        	) {
        	optionView.setVisibility(View.VISIBLE);
        	optionView.setOnClickListener(new SmsShareListener(this));
        } else {
        	optionView.setVisibility(View.GONE);
        }
        
        
        // The Facebook and Twitter rows depend only on their flags, with no device check.
        optionView = theView.findViewById(2131428181);
        
        if (showFacebook) {
        	optionView.setVisibility(View.VISIBLE);
        	optionView.setOnClickListener(new FacebookWallShareListener(this));
        } else {
        	optionView.setVisibility(View.GONE);
        }
        
        
        optionView = theView.findViewById(2131428184);
        if (showTwitter) {
        	optionView.setVisibility(View.VISIBLE);
        	optionView.setOnClickListener(new TwitterShareListener(this));
        } else {
        	optionView.setVisibility(View.GONE);
        }
        
        
        // Show close button
        Button button = (Button) findViewById(2131428160);
        // The exit button is optional, while the cancel button below is always shown.
        if (showExitButton) {
        	button.setText(2131296364);
        	button.setVisibility(View.VISIBLE);
        	button.setOnClickListener(new ExitShareListener(this));
        } else {
        	button.setVisibility(View.GONE);
        }
        
        
        button = (Button) findViewById(2131428161);
        button.setText(2131296310);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new CancelShareListener(this));
        
	}
	
	
	/**
	 * Builds the share text from the base share URL with channel "twitter" and starts the
	 * in-package Twitter OAuth activity by class name to post it, with the result coming back
	 * under twitterRequestCode. The referrer request is sent right after the launch, without
	 * waiting for that result. With no network it only logs and posts a RequestPromptRunnable to
	 * the UI thread.
	 */
	public void shareTwitter() {
		if (NetworkUtils.isNetworkAvailable(this) ) {
			String fullShareUrl = getShareBaseUrl()+"?c=twitter&n="+this.getString(2131296355);
		 	String shareUrlStr = fullShareUrl;
		 	String shareText = shareUrlStr+" via PhotoShare #photoshare #photography #android";
		 
		 	Intent intentMessage=new Intent();
		 	intentMessage.addCategory(Intent.CATEGORY_DEFAULT);
		 	intentMessage.setClassName(getPackageName(), "com.taldetor.android.twitter.TwitterOAuthActivity");
			// If that activity is already in the task, the activities above it are cleared and the
			// existing instance receives this intent instead of a new copy being stacked.
			intentMessage.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 	intentMessage.putExtra("twitterConsumer", this.getString(2131296622));
		 	intentMessage.putExtra("twitterConsumerSecret", this.getString(2131296623));

		 	intentMessage.putExtra("tweet", shareText);
		 	intentMessage.putExtra("twitterMethod", "post");
		 	
			startActivityForResult(intentMessage, twitterRequestCode);
			
			// set tracking parameters
			String params = "from=" + this.getString(2131296609) + "_"
			+ this.getString(2131296607)
			+ "&to=" + targetApp
			+ "&campaign=app_share_twitter" 
			+"&action=1";
			NetworkUtils.sendRequest(referrerUrl + params, new NoOpRequestListener(this));
			
		} else {
            AppLog.debug(AppLog.LOG_TAG,"Network error occurred");
            runOnUiThread(new RequestPromptRunnable(this));
		}
	}
	
	/**
	 * Starts the in-package Facebook activity for a direct friend-wall post. It uses the current
	 * session user's Facebook token, a link with channel "fbfrd", logoUrl as the image and message
	 * as the text. The result comes back under facebookRequestCode, and the referrer request with
	 * campaign app_share_fb follows immediately.
	 */
	final void shareFacebook() {
		if (NetworkUtils.isNetworkAvailable(this) ) {
			// facebook plugin
			Intent intentFb = new Intent();
			intentFb.setClassName(getPackageName(), "com.taldetor.android.facebook.activity.FacebookMainActivity");
		 	intentFb.putExtra("fbAppId", this.getString(2131296619));
		 	intentFb.putExtra("fbToken", SessionManager.getInstance().getUser().getFacebookToken());
		 	
		 	intentFb.putExtra("method", "friendWallPost");
			intentFb.putExtra("path", "");
			intentFb.putExtra("appName", "Photos");
			intentFb.putExtra("picsinCategory", this.getString(2131296606));
			intentFb.putExtra("postLink", getShareBaseUrl()+"?c=fbfrd&n="+this.getString(2131296355));
			intentFb.putExtra("postImageUrl", logoUrl);
			intentFb.putExtra("postMessage", message);
			intentFb.putExtra("postDirectly", true);
		 	
			intentFb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intentFb.putExtra("orientation", getResources().getConfiguration().orientation);
			startActivityForResult(intentFb, facebookRequestCode);
			
			// set tracking parameters
			String params = "from=" + this.getString(2131296609) + "_"
			+ this.getString(2131296607)
			+ "&to=" + targetApp
			+ "&campaign=app_share_fb" 
			+"&action=1";
			NetworkUtils.sendRequest(referrerUrl + params, new NoOpJsonListener(this));
			
		} else {
	            AppLog.debug(AppLog.LOG_TAG,"Network error occurred");
	            runOnUiThread(new SendPromptRunnable(this));
		}
	}
	
	
	/**
	 * The email carries message, a newline and the share link with channel "email"; EXTRA_EMAIL is
	 * an empty array, so no recipient is filled in. Besides the referrer request, it records a
	 * channel statistic through trackShare, and it sends the ShareTracker event only when ads are
	 * enabled.
	 */
	final void shareEmail() {
    	if (NetworkUtils.isNetworkAvailable(this) ) {
    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(2131296605));
			emailIntent.putExtra(Intent.EXTRA_TEXT, message+"\n"+getShareBaseUrl()+"?c=email&n="+this.getString(2131296355));
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
			// This is the same "plain/text" type that setupViews tested with resolveActivity, so
			// the email option is only shown when an activity can take this intent.
			emailIntent.setType("plain/text");
			
			// Start new activity
			startActivity(emailIntent);
			
			trackShare("sendEmail");
			
			String params = "from=" + this.getString(2131296609) + "_"
							+ this.getString(2131296607)
							+ "&to=" + targetApp
							+ "&campaign=app_share_email" 
							+"&action=1";
			NetworkUtils.sendRequest(referrerUrl + params, new ShareJsonListener(this));
			if(AdConfig.isAdEnabled()) {
				ShareTracker.trackEvent("share_app_by_email", this, 5);
			}
        } else {
        	runOnUiThread(new ReloadPromptRunnable(this));
        }
    }
	
	
   
    /**
     * Unlike the email, the SMS body holds only the share link with channel "sms", without
     * message. The referrer request and the ad-gated ShareTracker event follow the launch; with no
     * network only a RetryPromptRunnable is posted.
     */
    final void shareSms() {
    	if (NetworkUtils.isNetworkAvailable(this) ) {
	    	Intent smsIntent = new Intent(Intent.ACTION_VIEW);
	    	smsIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(2131296605));
	    	smsIntent.putExtra("sms_body", getShareBaseUrl()+"?c=sms&n="+this.getString(2131296355));
	    	smsIntent.setType("vnd.android-dir/mms-sms");
	    	startActivity(smsIntent);
			
			String params = "from=" + this.getString(2131296609) + "_"
			+ this.getString(2131296607)
			+ "&to=" + targetApp
			+ "&campaign=app_share_sms" 
			+"&action=1";
			NetworkUtils.sendRequest(referrerUrl + params, new ShareResponseListener(this));
			if(AdConfig.isAdEnabled()) {
				ShareTracker.trackEvent("share_app_by_sms", this, 5);
			}
	    	
        } else {
        	runOnUiThread(new RetryPromptRunnable(this));
        }
    	
    }
	
	
	/**
	 * The share methods append "?c=<channel>&n=..." to this value, so the resource must hold a URL
	 * without its own query string.
	 */
	private String getShareBaseUrl() {
		return this.getString(2131296611);
	}
	
	/**
	 * Does nothing offline; otherwise it builds the statistics URL from the social type, app id
	 * and channel (for example channel "sendEmail" from shareEmail) and hands it to a started
	 * ChannelStatsThread, so the caller does not wait on the request.
	 */
	public void trackShare(String chanel) {
		if (NetworkUtils.isNetworkAvailable(this)) {
	    	StringBuilder url = new StringBuilder("http://promo-stats.example/channelStatistics.php?act_own=32");
	    	url.append("&socialType=");
	    	url.append(this.getString(2131296610));
	    	url.append("&appId=");
	    	url.append(this.getString(2131296606));
	    	url.append("&channel=");
	    	
	    	url.append(chanel);
	    	
	    	String trackUrl = url.toString();
	    	
	    	new ChannelStatsThread(this, trackUrl).start();
		}
    }
	
	
    /*
     * Handles the results of the Facebook and Twitter sharing activities.
     * 
     * @param requestCode
     *  
     * @param resultCode
     * 
     * @param data   
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three checks are independent: RESULT_OK is -1, RESULT_CANCELED is 0, and 1 equals
		// RESULT_FIRST_USER. Facebook OK posts ShowMessageRunnable and handles the auth data,
		// while Twitter OK only posts ShowMessageIdRunnable. A cancel from either channel posts
		// ShowLocalizedMessageRunnable and passes data on, and code 1 handles auth data for
		// Facebook only.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
            switch (requestCode) {
            	case facebookRequestCode:
            		runOnUiThread(new ShowMessageRunnable(this));
            		handleAuthResult(data);
            		break;
            	case twitterRequestCode:
            		runOnUiThread(new ShowMessageIdRunnable(this));
            		break;
            }
        }
    	
    	if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
            	case facebookRequestCode:
            	case twitterRequestCode:
            		runOnUiThread(new ShowLocalizedMessageRunnable(this));
            		handleAuthResult(data);
            		break;
            }
        }
    	
    	if (resultCode == 1) {
            switch (requestCode) {
            	case facebookRequestCode:
            		handleAuthResult(data);
            		break;
            }
        }
    	
    }
    
    
    /**
     * Acts only when data is non-null and carries newToken set to true. It then reads the returned
     * user fields and passes them to LoginController.logIn, but only if SessionManager already
     * reports an authenticated session. Any exception is swallowed, so a malformed result never
     * escapes onActivityResult.
     */
    private void handleAuthResult(Intent data) {
    	
    	try {
			if (data != null && data.getBooleanExtra("newToken",false)) {				
				String userId = data.getStringExtra("userId");
				String userName = data.getStringExtra("userName");
				String userProfileUrl = data.getStringExtra("userProfileUrl");
				String userEmail = data.getStringExtra("userEmail");
				String accessToken = data.getStringExtra("accessToken");
				
				if (SessionManager.getInstance().isAuthenticated()) {
					LoginController controller = new LoginController(new LoginCheckListener(this));
					controller.logIn(userId, userName, userEmail, userProfileUrl, accessToken);
				}
			}
		} catch (Exception e) {
			// ignore exception
		}
    }

}
