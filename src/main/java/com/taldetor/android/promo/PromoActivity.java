package com.taldetor.android.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.activity.OtherGamesActivity;

import garteto.util.ActivityHelper2;
import garteto.util.Analytics;
import garteto.util.NetworkUtils;

/**
 * Promotional Interstitial Activity class
 */
public class PromoActivity extends Activity {
    
    /* 
     * Private instance variables
     */
	private ImageView topImage = null;
	private ImageView bottomImage = null;
	private TextView titleView = null;
	private TextView descriptionView = null;
	private Button shareButton = null;
	private Button moreButton = null;
	private Button cancelButton = null;
	
	PromoApp promoApp = null;
	
	/*
	 * Settings passed in as intent's extra params
	 */
	String appType = "";
	private String configVersion = "";
	String appId = "";
	
	/**
	 * Called when the activity is started. Sets up the views and fills them
	 * with a random promo app.
	 * 
	 * @param savedInstanceState
	 *  if specified previous active state was restored
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        
        ActivityHelper2.removeTitle(this);
        ActivityHelper2.setFullscreen(this);
        
        Analytics.getInstance(this).trackPageView("promo:OnCreate");
        
        // get the params passed in as intent's extras
        Intent intent = getIntent();
        
        // Every extra is optional; a missing one keeps its empty-string default.
        if(intent.hasExtra("appType")){
        	this.appType = intent.getStringExtra("appType");
        }
        
        if(intent.hasExtra("configVersion")){
        	this.configVersion = intent.getStringExtra("configVersion");
        }
        
        if(intent.hasExtra("appId")){
        	this.appId = intent.getStringExtra("appId");
        }
        
        // setupViews must run before populateViews, because populateViews writes into the views it
        // binds.
        setContentView(2130903187);
        setupViews();
        populateViews();
    }    
    
    /*
     * Sets the canceled result when the back key is pressed.
     * 
     * @param keyCode
     *  code of the pressed key
     *  
     * @param event 
     *  the key event
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only records the canceled result. The key is still passed on, so back keeps its normal
    	// behaviour.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		setResult(Activity.RESULT_CANCELED);
    	}
    	return super.onKeyDown(keyCode, event);
	}
    
    /*
     * Setup views from XML and assign on click listeners.
     */
    private void setupViews() {
    	topImage = (ImageView) findViewById(2131428172);
    	bottomImage = (ImageView) findViewById(2131428175);
    	titleView = (TextView) findViewById(2131428173);
    	descriptionView = (TextView) findViewById(2131428174);
    	moreButton = (Button) findViewById(2131428177);   
    	moreButton.setOnClickListener(new PromoInstallListener(this));
    	shareButton = (Button) findViewById(2131428176);
    	shareButton.setOnClickListener(new PromoCloseListener(this));
    	cancelButton = (Button) findViewById(2131428178);
    	cancelButton.setOnClickListener(new PromoStartListener(this));   
    }
    
    private void populateViews() {
    	// getRandomApp returns null when no promo apps are loaded; the views then keep their
    	// layout content.
    	promoApp = PromoManager.getInstance().getRandomApp();
    	if (promoApp != null) {
	    	// The icon is loaded only for apps without a version, and the screenshot only for apps
	    	// without an extra.
	    	if (promoApp.getVersion() == null)
	    		topImage.setBackgroundDrawable(NetworkUtils.loadImage(promoApp.getIconUrl(), true));
	    	if (promoApp.getExtra() == null)
	    		bottomImage.setBackgroundDrawable(NetworkUtils.loadImage(promoApp.getScreenshotUrl(), true));
	    	titleView.setText(promoApp.getAppName());
	    	descriptionView.setText(promoApp.getMessage());
    	}
    }
    
    /*
     * Tracks the click and opens the list of other games.
     */
    public void openOtherGames() {
    	// Analytics failures are swallowed so the tap always opens the other-games screen.
    	try {
    		Analytics.getInstance(getApplicationContext()).trackEvent("clicks", "promo", "get_more", 1);
    	} catch(Exception e) {
    		
    	}
    	Intent intent = new Intent(getBaseContext(), OtherGamesActivity.class);
        intent.putExtra("useToolbar", false);
        startActivity(intent);
    }
    
}
