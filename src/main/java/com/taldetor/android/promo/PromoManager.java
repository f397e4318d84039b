package com.taldetor.android.promo;

import android.content.Context;
import android.os.Handler;

import com.taldetor.android.AppLog;

import java.util.ArrayList;

import garteto.util.AccountStorage;
import garteto.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; getInstance has no synchronization. The constructor's new Handler()
 * binds to the calling thread's Looper and throws on a thread without one, so the first
 * getInstance call must come from a thread with a Looper.
 */
public class PromoManager {
	private static PromoManager instance = null;
    /*
     * Private class members
     */
	private final String marketBaseUrl = "http://market.example/android/market";
	private final String indexUrl = "http://promo-stats.example/android/promo/index.php";
	
	
	private final String cacheKey = "promo_apps_response";

	
	ArrayList apps = null;
    
    private Handler handler = null;
    
    private Context context = null;
    
    AccountStorage cache = new AccountStorage();
    
    public PromoManager() {
    	if(handler == null) {
    		handler = new Handler();
    	}
    }
    
    public static PromoManager getInstance() {
    	if(instance == null) {
    		instance = new PromoManager();
    	}
    	
    	return instance;
    }
    
    
    /*
     * Starts fetching the apps information in the background when the network is available
     * and loads the cached JSON data into the apps array member.
     */
    public void load(Context c, String appType, String cv, String appId) {
    	// Update context to current one
    	this.context = c;
    	
    	// Each load starts a fresh list, dropping apps from any earlier load before cached entries
    	// are added.
    	this.apps = new ArrayList();
    	
        // First, check if we have some cached data
        JSONArray cachedResponse = cache.loadJsonArray(context, cacheKey, (JSONArray) null);
		AppLog.debug("Json from chache---- ", cachedResponse);
        try {
        	// The fetch starts before the cache is parsed and runs alongside it. When load
        	// returns, apps holds only cached entries.
        	if(NetworkUtils.isNetworkAvailable(c)) {
	            PromoFetchTask pft = new PromoFetchTask(this, appType, cv, appId, c);
	            pft.start();
        	}

			// With no cache, the list stays empty and getRandomApp returns null.
			if(cachedResponse != null) {
	        	//Load from cache
	        	for (int i = 0; i < cachedResponse.length(); i++){
			        JSONObject app = cachedResponse.getJSONObject(i);
			        this.apps.add(parseApp(app));
			    }
        	}
        } catch (JSONException e) {
			// A malformed entry stops parsing at that index; entries parsed before it stay in the
			// list.
			e.printStackTrace();
		}
        finally	{
        	// Prefetch starts even after a JSON error, on whatever entries were parsed.
        	startPrefetch();
        }
    	
    }
    
    public boolean hasCachedApps() {
    	// Uses the context from the most recent load() call.
    	return cache.loadJsonArray(context, cacheKey, (JSONArray) null) != null;
    }
    
    
    /*
     * Parses a single promo app entry of the JSON data.
     * 
     * @param app
     *  JSON data
     */
    final PromoApp parseApp(JSONObject app) {
    	PromoApp promoApp = new PromoApp();
    	promoApp.setAppName(app.optString("app_name"));
    	promoApp.setAppUid(app.optString("app_uid"));
    	promoApp.setPackage(app.optString("package"));
    	promoApp.setMessage(app.optString("message"));

    	// version
    	String v = null;
    	// The version is set only when "v" is present. PromoActivity shows the icon only for apps
    	// with no version.
    	if(app.has("v")){ 
    		v = app.optString("v");
    		promoApp.setVersion(v);
    	}
    
    	// icon url
    	StringBuilder iconUrl = new StringBuilder();
    	// For package "com.a.b" this gives <marketBaseUrl>/com.a.b/icon.png.
    	iconUrl.append(marketBaseUrl);
    	iconUrl.append("/");
    	iconUrl.append(promoApp.getPackage());
    	iconUrl.append("/icon.png");
    	promoApp.setIconUrl(iconUrl.toString());

    	// screenshot url
    	StringBuilder screenshotUrl = new StringBuilder();
    	screenshotUrl.append(marketBaseUrl);
    	screenshotUrl.append("/");
    	screenshotUrl.append(promoApp.getPackage());
    	screenshotUrl.append("/screenshot_promo");
    	// With screenshot index 2 this gives <marketBaseUrl>/com.a.b/screenshot_promo2.jpg.
    	screenshotUrl.append(promoApp.getScreenshotIndex());
    	screenshotUrl.append(".jpg");
    	promoApp.setScreenshotUrl(screenshotUrl.toString());
    	
    	return promoApp;
    }
   
    /*
     * Starts a thread that prefetches the promo images.
     */
    final void startPrefetch() {
    	ImagePrefetchThread ipt = new ImagePrefetchThread(this);
    	ipt.start();
    }
    
    
    /**
     * Get a random Promo app
     * 
     * @return
     *  PromoApp object
     */
    public PromoApp getRandomApp() {
    	PromoApp app = null;
    	if (apps != null && apps.size() != 0) {
	    	// pick a random app
	    	int i = PromoManager.randomIndex(0, this.apps.size());
	    	app = (PromoApp) apps.get(i);
    	}
    	return app;
    }
    
    
    /**
     * Randomizes the index to ensure promo apps are shown in random manner.
     *  
     */
    private static int randomIndex(int min, int max) {
    	// Math.random() is in [0, 1), so m lies in [min, min + max). With min 0 it is always a
    	// valid index below max.
    	int m = (int)(Math.random()*max) + min ;
    	
    	if (m < 0 || m > max) {
    		m = min;
    	}
    	return m;
    }
    
    
}
