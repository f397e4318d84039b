/*
 * Shows the logged-in user's notifications in a pull-to-refresh list inside a panel, backed by
 * JSON arrays stored under "si_activities" and "si_fb_activities". refreshView picks the
 * logged-out layout or the list. When a fetch is forced or 20 minutes have passed, it starts
 * FetchNotificationsThread, which then calls checkFacebookActivities. That method fetches Facebook
 * friends on a 10-hour schedule or goes straight to showActivities2, which rebuilds the adapter
 * from storage, filtered by the user's notification settings, and hands it to the UI thread.
 * Marking, removing and clearing rewrite the stored arrays. prefs, adapter, toastMessage and
 * activity are shared with the fetch thread.
 */
package garteto.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;
import com.taldetor.android.api.activity.UserPublicProfileActivity;
import com.taldetor.android.facebook.activity.FacebookGetRandomFriends;
import com.taldetor.android.gallery.activity.GalleryItemActivity;
import com.taldetor.android.photo.picsinphoto.StartActivity;
import com.taldetor.android.preference.SharePreferencesActivity;
import com.taldetor.android.widget.PullToRefreshListView;
import com.taldetor.picsin.camera.view.Panel;

import java.util.ArrayList;

import garteto.adapter.ActivityAdapter;
import garteto.social.Notification2;
import garteto.intents.IntentUtils;
import garteto.api.SessionManager;
import garteto.util.AccountStorage;
import garteto.util.Analytics;
import garteto.util.AppConfig;
import garteto.util.NetworkUtils;
import garteto.model.User;

import org.json.JSONArray;

public class NotificationsFragment extends Fragment {
	/**
	 * Also used as the log tag by FetchNotificationsThread.
	 */
	final String logTag = NotificationsFragment.class.getSimpleName() + " - ";

    private final String followingsPrefKey = "si_followings";
    /**
     * The same key literals also appear in FetchNotificationsThread, so both must change together.
     */
    private final String activitiesPrefKey = "si_activities";
    private final String fbActivitiesPrefKey = "si_fb_activities";
    private final String lastNotificationIdKey = "last_notification_id";
    private final String lastActivitiesCallKey = "last_activities_call";
    private final String lastFbActivitiesCallKey = "last_fb_activities_call";
    private final String fromFragmentKey = "fromFragment";

    /**
     * Action names are compared case-insensitively in showActivities2.
     */
    private final String likeType = "like";
    private final String commentType = "comment";
    private final String publishType = "publish";
    private final String followType = "follow";
    private final String sysMsgType = "sys_msg";

    private final int pageSize = 50;
    
    private View rootView = null;
    PullToRefreshListView listView = null;
    TextView countText = null;
    private LinearLayout clearAllLayout = null;
    private LinearLayout loggedOutLayout = null;
    public Panel panel = null;
    ActivityAdapter adapter = null;
    
    /**
     * Created lazily in several places, always with the same "sinPref_" plus short app name,
     * because a method may run before onActivityCreated has set it.
     */
    SharedPreferences prefs;
    
    /**
     * Non-empty only after reloadActivities; AdapterUpdateRunnable shows it after the next adapter
     * update.
     */
    String toastMessage = "";
    
    final AccountStorage jsonStorage = new AccountStorage();
    /**
     * Bound to the looper of the thread that constructs the fragment; it delays the mark-as-read
     * step after opening a gallery item.
     */
    private final Handler handler = new Handler();
    /**
     * Set in onActivityCreated and null before that, so every method that uses it must run after
     * that point.
     */
    FragmentActivity activity = null;
	
    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        AppLog.debug(logTag, "is user registered : " + SessionManager.getInstance().getUser().isRegistered());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notifications_fragment_layout, container, false);
        initViews();
        return rootView;
    }
    
    /**
     * Does nothing until onCreateView has inflated rootView; refreshView calls it again to look up
     * the views a second time.
     */
    private void initViews() {
        if (rootView != null) {
            listView = (PullToRefreshListView) rootView.findViewById(R.id.notificationsList);
            panel = (Panel) rootView.findViewById(R.id.top_panel);
            countText = (TextView) rootView.findViewById(R.id.notificationCount);
            loggedOutLayout = (LinearLayout) rootView.findViewById(R.id.layoutLoggedOut);
            clearAllLayout = (LinearLayout) rootView.findViewById(R.id.clearAllLayout);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        this.prefs = this.activity.getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(activity, "app_name_short")), Context.MODE_PRIVATE);
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
		 activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 
		 // The list container takes the full screen height minus 80 dp. For example, 1920 px at
		 // density 3 gives pf = 240 and a height of 1680 px.
		 int panelHeight = displaymetrics.heightPixels;
		 
		 int pf = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
		 
		 View listContainer = rootView.findViewById(R.id.list_container);
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, panelHeight-pf);
		 listContainer.setLayoutParams(params);
    
        // The settings button is wired only if the inflated layout contains layoutSettings.
        if (rootView.findViewById(R.id.layoutSettings) != null) {
            ((Button) rootView.findViewById(R.id.btnSettings)).setBackgroundResource(android.R.drawable.ic_menu_preferences);
            ((LinearLayout) rootView.findViewById(R.id.layoutSettings)).setOnClickListener(new SettingsClickListener(this));
        }
        clearAllLayout.setOnClickListener(new RemoveAllClickListener(this));
        ((LinearLayout) rootView.findViewById(R.id.linearhome)).setOnClickListener(new ShowPanelClickListener(this));

        Button loginButton = (Button) rootView.findViewById(R.id.buttonLogin);
        loginButton.setOnClickListener(new LoginClickListener(this));

        listView.a(new PullRefreshListener(this));
        
        // onResume also calls refreshView(false), so the first display runs the refresh check
        // twice.
        refreshView(false);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
       
    }
    
    @Override
    public void onResume() {
        refreshView(false);
        
        if (panel != null && panel.isOpened()) {
            panel.setOpened(false, false);
        }

        // super.onResume is called last, after the refresh and the panel check.
        super.onResume();   
    }

    /**
     * Only acts when the network is up; offline, neither a fetch nor a redraw happens. Integer
     * division decides whether a fetch is due: 1,500,000 ms since the last call gives 1, so a
     * fetch starts; 1,000,000 ms gives 0, so the stored list is shown.
     */
    private void refreshActivitiesIfDue() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            toastMessage = "";
            long lastCall = 0;
            long currentTime = System.currentTimeMillis();
            long hour = 1200000;//20min

            if (prefs == null) {
                prefs = activity.getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(activity, "app_name_short")), Context.MODE_PRIVATE);
            }
            
            lastCall = prefs.getLong(lastActivitiesCallKey, 0);

            // On the very first call both tests below also run. lastCall is still 0, so the else
            // branch shows stored entries while the thread fetches.
            if (lastCall == 0) {
                startFollowingsFetch();
                prefs.edit().putLong(lastActivitiesCallKey, currentTime).commit();
            }

            if (lastCall > 0 && (currentTime - lastCall) / hour >= 1) {
                startFollowingsFetch();
                // renew prefs
                prefs.edit().putLong(lastActivitiesCallKey, currentTime).commit();
            } else {
                showActivities2();
            }
        }
    }

    private boolean isUserLoggedIn() {
        SessionManager man = SessionManager.getInstance();
        return man.getUser().isRegistered();
    }

    /**
     * Returns early when detached. When logged out, it hides the list and zeroes the count.
     * isForce skips the 20-minute check and stamps the call time, and showing the list is then
     * left to the fetch thread.
     */
    public void refreshView(boolean isForce) {
    	if (getActivity() == null) {
    		return;
    	}

        initViews();
        
        if (!isUserLoggedIn()){
            clearAllLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(0));
        } else {
            clearAllLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            loggedOutLayout.setVisibility(View.GONE);
            if (isForce) {
                // get followings to retrieve their pics from gallery
                startFollowingsFetch();

                // renew prefs
                long currentTime = System.currentTimeMillis();
                
                if (this.prefs == null) {
                    this.prefs = activity.getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(activity, "app_name_short")), Context.MODE_PRIVATE);
                }
                this.prefs.edit().putLong(lastActivitiesCallKey, currentTime).commit();
            } else {
                refreshActivitiesIfDue();
            }
        }
    }

    /**
     * All three conditions must hold; otherwise no thread starts and, on a forced refresh, the
     * list is not rebuilt.
     */
    private void startFollowingsFetch() {
        SessionManager man = SessionManager.getInstance();
        if (man.isAuthenticated() && man.getUser().isRegistered() && NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            final FetchNotificationsThread followThread = new FetchNotificationsThread(this);
            followThread.start();
        }
    }

    /**
     * Called from FetchNotificationsThread, so it runs on that thread. It follows the same
     * integer-division timing as refreshActivitiesIfDue, with a 36,000,000 ms (10 h) period. The
     * timestamp is written right after the fetch is started, before it finishes. Offline, nothing
     * happens.
     */
    final void checkFacebookActivities() {
        if (NetworkUtils.isNetworkAvailable(activity)){
            if (prefs == null) {
                prefs = activity.getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(activity, "app_name_short")), Context.MODE_PRIVATE);
            }
           
            long currentTime = System.currentTimeMillis();
           
            long hour = 36000000; //10 hours
            long lastCall = prefs.getLong(lastFbActivitiesCallKey, 0);
           
            if (lastCall == 0) {
                fetchFacebookActivities();
                prefs.edit().putLong(lastFbActivitiesCallKey, currentTime).commit();
            } else if (lastCall > 0 && (currentTime - lastCall) / hour >= 1) {
                fetchFacebookActivities();
                prefs.edit().putLong(lastFbActivitiesCallKey, currentTime).commit();
            } else {
                showActivities2();
            }
        }
    }

    /**
     * Rebuilds the visible list from both stored arrays and counts unread items. Entries by the
     * current user are skipped. An exception leaves the old adapter on screen.
     */
    final void showActivities2() {
        try {
            JSONArray actArray = jsonStorage.loadJsonArray(activity, activitiesPrefKey, new JSONArray());
            JSONArray fbArray = jsonStorage.loadJsonArray(activity, fbActivitiesPrefKey, new JSONArray());
            int originalFacebookActivities = 0;
            int atcCount = actArray.length();
            int fbCount = fbArray.length();
            AppLog.debug(logTag, "showActivities() : activities count :::::::::: " + atcCount + "  fb_count:::::::: " + fbCount);
            ArrayList<Notification2> resultArray = new ArrayList<Notification2>();
            if (prefs == null) {
                prefs = activity.getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(activity, "app_name_short")), Context.MODE_PRIVATE);
            }

            if (atcCount != 0) {
                for (int i = 0; i < atcCount; i++) {
                    Notification2 atc = new Notification2(actArray.getJSONObject(i));
                    if (atc.getUserId() != SessionManager.getInstance().getUser().getId()) {
                        // The unread count includes entries whose type is then hidden by a
                        // disabled preference or by an action not listed below.
                        if (!atc.isRead()) {
                            originalFacebookActivities += 1;
                        }
                        if (likeType.equalsIgnoreCase(atc.getAction()) && prefs.getBoolean("enable_like_notifications", true)) {
                            resultArray.add(atc);
                        }
                        if (commentType.equalsIgnoreCase(atc.getAction()) && prefs.getBoolean("enable_comments_notifications", true)) {
                            resultArray.add(atc);
                        }
                        if (publishType.equalsIgnoreCase(atc.getAction()) && prefs.getBoolean("enable_publish_notifications", true)) {
                            resultArray.add(atc);
                        }
                        // System messages are always shown, whatever the preferences say.
                        if (sysMsgType.equalsIgnoreCase(atc.getAction())) {
                            resultArray.add(atc);
                        }
                    }
                }
            }
            
            if (fbCount != 0) {
                for (int i = 0; i < fbCount; i++) {
                    Notification2 fb = new Notification2(fbArray.getJSONObject(i));
                    if (fb.getUserId() != SessionManager.getInstance().getUser().getId()) {
                        // Only follow entries are taken from the Facebook store, and each shown
                        // follow adds to the count whatever its read state.
                        if (followType.equalsIgnoreCase(fb.getAction()) && prefs.getBoolean("enable_followes_notifications", true)) {
                            resultArray.add(fb);
                            originalFacebookActivities += 1;
                        }
                    }
                }
            }
            adapter = null;
            adapter = new ActivityAdapter(this, activity.getApplicationContext(), activity, resultArray);
            // runOnUiThread is needed because this method can run on the fetch thread, while views
            // may be touched only on the UI thread.
            activity.runOnUiThread(new AdapterUpdateRunnable(this, originalFacebookActivities));

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Without network or a Facebook token, it falls back to the stored list. Otherwise the result
     * arrives later through FacebookFriendsCallback.
     */
    private void fetchFacebookActivities() {
        if(NetworkUtils.isNetworkAvailable(activity)){
            final String accessToken = SessionManager.getInstance().getUser().getFacebookToken();
   
            if (accessToken == null) {
                showActivities2();
            } else {
                final String appId = getString(R.string.facebook_appId);
                FacebookGetRandomFriends mFacebook = new FacebookGetRandomFriends(activity, appId, accessToken, true);
                mFacebook.setCallback(new FacebookFriendsCallback(this, mFacebook));
                mFacebook.fetchFriends();
            }
        } else {
            showActivities2();
        }
    }

    /**
     * Started through the host activity with request code 14, and a page view is logged.
     */
    final void openSettings() {
        Intent intent = new Intent();
        intent.setClass(activity, SharePreferencesActivity.class);
        getActivity().startActivityForResult(intent, 14);
        Analytics analytics = Analytics.getInstance(activity);
        analytics.trackPageView("start:not_settings");
    }

    /**
     * itemId selects the gallery item to open, and activityId is the notification marked as read
     * 2000 ms later through the handler, with the same list.
     */
    public void openGalleryItem(int itemId, int activityId, ArrayList<Notification2> list) {

        Intent intent = new Intent(activity, GalleryItemActivity.class);
        
        intent.putExtra("picsInGalleryCategory", "");
        intent.putExtra("itemId", itemId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        IntentUtils.putCommonExtras(intent, activity);
        startActivity(intent);
       
        if (panel.isOpened()) {
            panel.setOpened(false, true);
        }
      
        handler.postDelayed(new ShowActivitiesRunnable(this, activityId, list), 2000); 
    }

    public void openUserProfile(User user, int userId, ArrayList<Notification2> list) {

    	// Offline, only the no-connection dialog appears, posted to the UI thread.
    	if (!NetworkUtils.isNetworkAvailable(activity)){
    		activity.runOnUiThread(new RefreshRunnable(this));
    	} else {

    		if (SessionManager.getInstance().getUser().isRegistered()) {
    			// The profile screen gets the user through the session's catalog cache under
    			// "userKey", and only for registered users.
    			SessionManager.getInstance().getCatalogCache().put("userKey", user);
    		} 
    		Intent intent = new Intent(activity, UserPublicProfileActivity.class);
    		IntentUtils.putCommonExtras(intent, activity);
    		intent.putExtra("from", StartActivity.class.getName());
        
    		getActivity().startActivityForResult(intent, 15);
        
    		if (panel.isOpened()) {
    			panel.setOpened(false, true);
    		}
    	}
    }

    /**
     * Rewrites "si_activities" so that it holds exactly the non-follow entries of list, in list
     * order, with every entry carrying itemId set to read. Follow entries stay in the Facebook
     * store unchanged.
     */
    public void markActivityRead(int itemId, ArrayList<Notification2> list){
        try{
            JSONArray actArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == itemId) {
                    list.get(i).setRead(true);
                }
                if (!list.get(i).getAction().equals(followType)) {
                  actArray.put(list.get(i).toJson());
                }
            }
                        
            jsonStorage.saveJsonArray(activity, activitiesPrefKey, actArray);

            adapter.notifyDataSetChanged();   
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Drops every entry with itemId from both stores, splitting the rest by action. The new count
     * is unread non-follow entries plus all follows. For example, an unread like, a read comment
     * and a follow, with the comment removed, give 1 + 1 = 2.
     */
    public void removeActivity(int itemId, ArrayList<Notification2> list, int position) {
        try{
            JSONArray actArray = new JSONArray();
            JSONArray fbArray = new JSONArray();
            int original = 0;
            
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() != itemId) {
                    if (list.get(i).getAction().equals(followType)) {
                        fbArray.put(list.get(i).toJson());
                    } else {
                        if (!list.get(i).isRead()) {
                            original += 1;
                        }
                        actArray.put(list.get(i).toJson());
                    }  
                }
            }
            jsonStorage.saveJsonArray(activity, activitiesPrefKey, actArray);
            jsonStorage.saveJsonArray(activity, fbActivitiesPrefKey, fbArray);
     
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
            listView.invalidate();
            
            countText.setText(String.valueOf(original + fbArray.length()));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Empties both stores and the adapter's items. countText is zeroed only in the open-panel
     * branch.
     */
    final void clearAllActivities() {
        jsonStorage.saveJsonArray(activity, activitiesPrefKey, new JSONArray());
        jsonStorage.saveJsonArray(activity, fbActivitiesPrefKey, new JSONArray());
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        if (panel.isOpened()) {
            panel.setOpened(false, false);
            countText.setText(String.valueOf(0));
        }
        Analytics analytics = Analytics.getInstance(activity);
        analytics.trackEvent("viral", "notice_remove_all", "gallery", 1);
    }

    /**
     * RefreshTask calls this from doInBackground, so the forced refresh starts off the UI thread.
     */
    public void reloadActivities() {
        toastMessage = this.getString(R.string.mp_reloading_message);
        refreshView(true);
    }

    public void handleLoginResult(Intent data) {
        // Evaluates as (data present and "logout" true) or not logged in. Zeroing both stamps
        // makes the next refreshView fetch at once.
        if (data != null && data.getBooleanExtra("logout", false) || !isUserLoggedIn()) {
            //reset last checked dates
            prefs.edit().putLong(lastActivitiesCallKey, 0).commit();
            prefs.edit().putLong(lastFbActivitiesCallKey, 0).commit();
        }
        refreshView(false);
    }

    public void handleActivityResult(Intent data) {
        handleLoginResult(data);
    }
}
