/*
 * Holds the app's shared session state. This covers the device auth state, the current user, app
 * session info, location, settings, the catalog cache, properties and completion callbacks, plus a
 * lifecycle state that starts at INITIAL. One instance is registered with setInstance and read
 * everywhere through getInstance. The request and controller classes read the device, user and
 * session from it and write the state during authentication. The cached session is loaded or
 * cleared through UserSessionParser.
 */
package garteto.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import garteto.util.AccountStorage;
import garteto.http.Environment2;
import garteto.model.AppInfo;
import garteto.model.AppMarketList;
import garteto.model.AppUser;
import garteto.model.AuthState;
import garteto.model.Events;
import garteto.model.JsonConfig;
import garteto.model.Location2;
import garteto.model.User;

import org.json.JSONArray;
import org.json.JSONException;

public class SessionManager {
    /**
     * Returned by getInstance. It is null until setInstance is called, so every caller of
     * getInstance depends on that call happening first.
     */
    private static SessionManager   instance                = null;
    
	private Integer				    	   retryCount 		     = 1;
	private Integer				    	   pendingCount			 = 1;
    private SessionState                   state                  = null;
    private final Environment2            appConfig;
    private Context                        context                = null;
    private AuthState                      device                 = null;
    private Location2                      location               = null;
    private AppInfo                        session                = null;
    private Events                         events                 = null;
    private User                           user                   = null;
    private JsonConfig                     settings                 = null;
    private AppUser                        tracker                = null;
    private AppMarketList                  preferences            = null;
    /**
     * Maps a market id to the catalog JSONArray stored by AppMarketCatalogController. Login and
     * sign-up clear it.
     */
    private HashMap                        catalogCache			= null;
    /**
     * Null after construction, and set back to null by reset and resetPending.
     */
    private ArrayList                      pending                = null;
    private ArrayList			           listeners			= null;
    private Properties				       properties			= null;
    private ArrayList<CompletionCallback>  callbacks              = null;
    
    /**
     * A separate AccountStorage is created wherever a controller saves the user, independent of
     * this one.
     */
    private AccountStorage storage = new AccountStorage();
   
    public static SessionManager getInstance() {
        return instance;
    }
    
	public static void setInstance(SessionManager __instance) {
        instance = __instance;
    }
	
    /**
     * The device is created and initialised from the context here and has no setter, so getDevice
     * never returns null afterwards. user, session, location, settings, tracker and preferences
     * stay null until they are set.
     */
    public SessionManager(Context context, Environment2 appData) {
        this.catalogCache = new HashMap();
        this.events = new Events();
        this.listeners = new ArrayList();
        this.properties = new Properties();
        this.callbacks = new ArrayList<CompletionCallback>();
        this.context = context;
        this.pending = null;
        this.appConfig = appData;
        this.device = new AuthState();
        this.device.init(this.context);
        this.state = SessionState.INITIAL;
    }
    
    /**
     * Initializes user object
     */
    public void initUser() {
    	// Replaces any previous user with a fresh one that carries the current device id. That id
    	// can still be null before device authentication; SessionAuthObserver copies it again once
    	// it is known.
    	this.user = new User();
    	
        this.user.setDeviceId(this.device.getDeviceId());
    }
    
    /**
     * Synchronizes session from cached data
     */
    public void syncSession() throws JSONException {
        UserSessionParser service = new UserSessionParser();
        
        // A JSONException from the parser propagates to the caller.
        service.loadCachedSession();
    }
    
    /**
     * Resets the current session state
     */
    public void reset() {
        this.pending = null;
        // Clears the pending requests and the cached session, but leaves the state, user, device
        // and catalog cache as they are.
        new UserSessionParser().clearCachedSession();
    }

    public void authenticate() {
        // This manager is passed twice. With the no-op observer, the outcome of load is reported
        // to no one.
        PassiveRequestController authReq = new PassiveRequestController(this, this, 
                new NoOpObserver(this));
        
        authReq.load();
    }
    
    public Environment2 getAppConfig() {
      return this.appConfig;
    }
    
    public User getUser() {
        return this.user;
    }
    
    public boolean isAuthenticated() {
        // The state is INITIAL after construction, so this returns false until some caller sets
        // AUTHENTICATED.
        return this.state.equals(SessionState.AUTHENTICATED);
    }
    
    public SessionState getState() {
        return this.state;
    }
    
    public void setState(SessionState value) {
        this.state = value;
    }
    
    public Context getContext() {
        return this.context;
    }
    
    public AuthState getDevice() {
        return this.device;
    }
    
    public Location2 getLocation() {
        return this.location;
    }
    
    public void setLocation(Location2 value) {
        this.location = value;
    }
    
    public AppInfo getSession() {
        return this.session;
    }
    
    public void setSession(AppInfo value) {
        this.session = value;
    }
    
    public Events getEvents() {
        return this.events;
    }

    public void setEvents(Events value) {
        this.events = value;
    }
    
    public void setSettings(JsonConfig value) {
        this.settings = value;
    }
    
    public JsonConfig getSettings() {
        return this.settings;
    }
    
    public void setTracker(AppUser value) {
        this.tracker = value;
    }
    
    public AppUser getTracker() {
        return this.tracker;
    }
    
    public void setPreferences(AppMarketList value) {
        this.preferences = value;
    }
    
    public AppMarketList getPreferences() {
        return this.preferences;
    }
    
    public void setListeners(ArrayList value) {
        this.listeners = value;
    }
    
    public HashMap getCatalogCache() {
        return this.catalogCache;
    }
    
    public boolean isPersistentSession() {
        // Only the exact string "true" enables persistence, and a missing property defaults to
        // "false". For example, "True" or "yes" gives false.
        return this.properties.getProperty("usePersistentSession", "false").equals("true");
    }
    
    void setProperties(Properties value) {
        this.properties = value;
    }
    
    public Properties getProperties() {
        return this.properties;
    }
    
    public static boolean isDebugBuild() {
    	// Fixed at false, so SessionAuthController's debug flag, and with it SessionAuthObserver's
    	// state assertions, are off.
    	return false;
    }
    /**
     * Clears the pending requests; the argument is not used.
     */
    public void resetPending(JSONArray requests) {
        if (this.pending != null)
        	this.pending = null;
    }
    
    public void notifyCallbacks() {
        // Callbacks run in list order on the caller's thread. An exception thrown by one stops the
        // callbacks after it.
        for (CompletionCallback callback : this.callbacks) {
            callback.onComplete();
        }
    }
}
