/*
 * Background thread that downloads the promo app list for this app type, config version and app
 * id. It drops entries whose package is already installed or is this app's own package, and caches
 * the result. It then replaces PromoManager's in-memory list and starts the prefetch. It writes
 * the manager's cache and apps list from its own thread, so those fields are shared with whatever
 * thread reads them. Any exception is printed and ends the run, skipping the prefetch.
 */
package com.taldetor.android.promo;

import android.content.Context;

import com.taldetor.android.AppLog;

import java.net.URLEncoder;

import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class PromoFetchTask extends Thread {
    final PromoManager promoManager;
    
    private final String appType;
    private final String configVersion;
    private final String appId;
    private final Context context;
    
    PromoFetchTask(PromoManager promoManager, String appType, String configVersion, String appId, Context context) {
        this.promoManager = promoManager;
        this.appType = appType;
        this.configVersion = configVersion;
        this.appId = appId;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Each value is URL-encoded, so spaces or ampersands in it can't break the query
            // string.
            String urlc = "http://promo-server.example/android/promo/index.php?appType=" + URLEncoder.encode(appType) + "&configVersion="
                    + URLEncoder.encode(configVersion) + "&appId=" + URLEncoder.encode(appId);                        
            JSONArray apps = NetworkUtils.fetchJsonArray(urlc);
            
            AppLog.debug("Json from request ---- ", apps);
            
            // A null array skips caching, list replacement and prefetch entirely.
            if (apps != null) {
                JSONArray filteredApps = new JSONArray();   
                // keep only apps that are not installed and are not this app
                for (int i = 0; i < apps.length(); i++) { 
                      JSONObject app = apps.getJSONObject(i);    
                      if (!ToastUtils.isPackageInstalled(context, app.optString("package"))
                         && !context.getPackageName().equals(app.optString("package"))) {
                          // installed packages are not added
                          filteredApps.put(app);
                      }
                }               
                // An empty filtered list is cached as null instead of an empty array, e.g. when
                // every listed app is already installed.
                promoManager.cache.saveJsonArray(context, "promo_apps_response", filteredApps.length() == 0 ?  null : filteredApps);               
                
                if (filteredApps != null) {
                    // The list is cleared before it is refilled, so after this loop it holds only
                    // the latest filtered entries.
                    promoManager.apps.clear();
                    for(int i = 0; i < filteredApps.length(); i++){
                        JSONObject o = filteredApps.getJSONObject(i);
                        promoManager.apps.add(promoManager.parseApp(o));
                    }                   
                }

                promoManager.startPrefetch();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
       
    }
    
}
