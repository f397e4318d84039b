/*
 * Background worker that pulls new gallery activities for the logged-in user and merges them into
 * the stored "si_activities" array. It narrows the request to stored followings and to ids above
 * the last fetched notification id. It then saves the new highest id and trims the stored array.
 * Every path except a missing network hands over to checkFacebookActivities, which fetches
 * Facebook data or rebuilds the visible list. It reads and writes the fragment's prefs and
 * jsonStorage from its own thread.
 */
package garteto.activities;

import android.content.Context;

import com.taldetor.android.AppLog;

import java.util.ArrayList;
import java.util.Collections;

import garteto.social.Notification2;
import garteto.api.ListResponse;
import garteto.api.SessionManager;
import garteto.errors.ApiException;
import garteto.util.AppConfig;
import garteto.gallery.GalleryApi;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchNotificationsThread extends Thread {

    final NotificationsFragment fragment;

    FetchNotificationsThread(NotificationsFragment notificationsFragment) {
        this.fragment = notificationsFragment;
    }

    @Override
    public void run() {
        SessionManager man = SessionManager.getInstance();
       
        try {            
            JSONObject object;
            String ids = null;
            String lastId = null;
            // The followings array is read under the same key as the fragment's followingsPrefKey.
            JSONArray array = fragment.jsonStorage.loadJsonArray(fragment.activity, "si_followings", (JSONArray)null);
            if (array != null && array.length() > 0) {
                // Builds a comma list of ids: followings with ids 3 and 7 give "3,7," and then
                // "3,7". If no entry has an "id", the string stays empty, the substring call
                // throws, and the outer catch moves on to checkFacebookActivities.
                ids = "";
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    if (object.has("id")) {
                        ids += object.getInt("id") + ",";
                    }  
                }
                ids = ids.substring(0, ids.length() - 1);
            } else {
                // With no stored followings, ids stays null, so getActivities below receives null
                // for the followings filter.
                final ListResponse response = new ListResponse(new FetchCallback(this));
                response.execute();
            }

            // Uses the same "sinPref_" plus short app name file as the fragment, so the id and
            // timestamps are shared.
            if (fragment.prefs == null) {
                fragment.prefs = fragment.activity.getSharedPreferences("sinPref_" + fragment.getString(AppConfig.getResourceId(fragment.activity, "app_name_short")), Context.MODE_PRIVATE);
            }

            // 0 means nothing fetched yet; lastId then stays null and the request is not limited
            // by id.
            int lastNotifiId = fragment.prefs.getInt("last_notification_id", 0); //get id of last fetched activity

            if (lastNotifiId > 0) {
                lastId = String.valueOf(lastNotifiId);
            }

            AppLog.debug(fragment.logTag, "last notification id *********************** " + lastNotifiId);

            JSONArray atsArray = fragment.jsonStorage.loadJsonArray(fragment.activity, "si_activities", new JSONArray());
            ArrayList<Notification2> activityArray = new ArrayList<Notification2>();

            try {
                // An ApiException leaves the list empty, which goes to the else branch. Other
                // exceptions reach the outer catch.
                activityArray = GalleryApi.getActivities(String.valueOf(man.getUser().getId()), null, ids, lastId);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (activityArray.size() > 0) {
                Collections.sort(activityArray, new ActivityComparator(this));

                if (fragment.prefs == null) {
                    fragment.prefs = fragment.activity.getSharedPreferences("sinPref_" + fragment.getString(AppConfig.getResourceId(fragment.activity, "app_name_short")), Context.MODE_PRIVATE);
                }
                
                // Tracks the highest id seen. With a stored 10 and fetched ids 14, 12 and 9,
                // entries 14 and 12 are handled, 9 is skipped, and 14 is saved.
                int lastNotification = lastNotifiId;
                
                for (Notification2 Atc : activityArray) {

                    if (lastNotifiId < Atc.getId()) {
                        if (Atc.getId() > lastNotification) {
                            lastNotification = Atc.getId();
                        }
                        
                        AppLog.debug(fragment.logTag, "lastfb  notification id before put *********************** " + fragment.prefs.getInt("last_notification_id", 0));
                        
                        //put activity into the final array
                        if (Atc.getUserId() != man.getUser().getId()) {
                            Atc.setRead(false);
                            atsArray.put(Atc.toJson());
                        }
                        if (AppLog.DEBUG) {
                            AppLog.debug(fragment.logTag, " fetchPicsInNotifications() - ", Atc.toJson().toString());
                        }
                    }
                }
                
                // commit writes synchronously, which is acceptable here because this runs off the
                // UI thread.
                fragment.prefs.edit().putInt("last_notification_id", lastNotification).commit();
                
                //save details of last fetched activitiy into local prefs
                JSONArray shortedAtsArray = new JSONArray(); 
                
                // Keeps the last 51 entries, counted from the end of the array, where older stored
                // entries come first and new ones are appended.
                if (atsArray.length() > 50) {
                    // For a length of 60, i runs from 9 to 59, which copies entries 9 through 59.
                    for (int i = atsArray.length() - 51; i < atsArray.length(); i++) {
                      shortedAtsArray.put(atsArray.getJSONObject(i));
                    }
                    
                    fragment.jsonStorage.saveJsonArray(fragment.activity, "si_activities", shortedAtsArray);
                } else {
                    fragment.jsonStorage.saveJsonArray(fragment.activity, "si_activities", atsArray);
                }
                fragment.checkFacebookActivities();
            } else {
                fragment.checkFacebookActivities();
            }  
        } catch (Exception e) {
           e.printStackTrace();
           fragment.checkFacebookActivities();
        }
    }
}
