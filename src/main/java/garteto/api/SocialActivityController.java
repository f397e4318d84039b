/*
 * Session-bound controller that sends two kinds of request for the session user and device: a
 * CheckoutRequest built from an action description, and a ShopItemsRequest. Both paths clear the
 * collected items in prepareRequest before sending. On completion it stores the status code for
 * the isStatus checks. A checkout response may replace the app user tracker and load app user
 * items, and a 200 shop items response fills the list read through getShopItems.
 */
package garteto.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;

import garteto.launcher.AdConfig;
import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AppUser;
import garteto.model.AuthState;
import garteto.model.ShopItem;
import garteto.model.User;
import garteto.report.ErrorReporter;
import garteto.util.AccountStorage;
import garteto.util.DelayUtils;

public class SocialActivityController extends Response
{
    private static final String TAG;
    private ArrayList appItems;
    private ArrayList shopItems;
    private User sessionUser;
    private int statusCode;
    
    public SocialActivityController(final LoaderListener requestCallback) {
        super(SessionManager.getInstance(), requestCallback);
        this.sessionUser = null;
        // 300 matches none of the 200 to 205 checks, so every isStatus method stays false until a
        // response arrives.
        this.statusCode = 300;
        this.appItems = new ArrayList();
        this.shopItems = new ArrayList();
    }
    
    @Override
    void prepareRequest() {
        // Clearing both lists here keeps items from an earlier response out of the next request's
        // results.
        this.appItems.clear();
        this.shopItems.clear();
        super.prepareRequest();
    }
    
    public User getSessionUser() {
        // The session user is cached after the first successful lookup. A null result throws
        // IllegalStateException and leaves the cache empty for a retry.
        if (this.sessionUser == null) {
            this.sessionUser = super.getSessionUser();
            if (this.sessionUser == null) {
                throw new IllegalStateException("No session user assigned");
            }
        }
        return this.sessionUser;
    }
    
    public ArrayList getShopItems() {
        return this.shopItems;
    }
    
    @Override
    boolean requiresSession() {
        return true;
    }
    
    public boolean isStatusAccepted() {
        return this.statusCode == 202;
    }
    
    public boolean isStatusCreated() {
        return this.statusCode == 201;
    }
    
    public boolean isStatusNoContent() {
        return this.statusCode == 204;
    }
    
    public boolean isStatusNonAuthoritative() {
        return this.statusCode == 203;
    }
    
    public boolean isStatusOk() {
        return this.statusCode == 200;
    }
    
    public boolean isStatusResetContent() {
        return this.statusCode == 205;
    }
    
    @Override
    boolean onRequestCompleted(final ApiRequest apiRequest, final ApiResponse apiResponse) throws JSONException {
        AppLog.debug(SocialActivityController.TAG, "onRequestCompleted() - req:", apiRequest, " res:", apiResponse);
        final SessionManager app = this.getSessionManager();
        final int code = apiResponse.getStatusCode();
        final JSONObject body = apiResponse.getJson();
        this.statusCode = code;
        if (apiRequest instanceof CheckoutRequest) {
            // optJSONObject gives null when app_user is absent or not an object, and the tracker
            // is then left as it was.
            final JSONObject appUserJson = body.optJSONObject("app_user");
            if (appUserJson != null) {
                app.setTracker(new AppUser(appUserJson));
                if (SessionManager.getInstance().isPersistentSession()) {
                    new AccountStorage().saveJsonObject(SessionManager.getInstance().getContext(), "si_app_user", appUserJson);
                }
            }
            final JSONArray appUserItems = body.optJSONArray("app_user_items");
            if (appUserItems != null) {
                try {
                    // resetPending runs before AdConfig.loadItems. An exception from either is
                    // printed and reported in the catch below and does not fail the request.
                    app.resetPending(appUserItems);
                    AdConfig.loadItems(appUserItems);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    final Context context = app.getContext();
                    // The storage dialog is started only when available internal storage reports
                    // below 1. The error report below is sent either way.
                    if (DelayUtils.getAvailableInternalStorage(context) < 1L) {
                        final Intent intent = new Intent();
                        intent.setClassName(context, "com.taldetor.android.activity.InfoDialogActivity");
                        intent.putExtra("title", "Error");
                        intent.putExtra("desc", "Not space left in Phone internal storage!");
                        intent.putExtra("message", "Application needs internal storage for working properly.\nPlease free several megabytes from internal storage.");
                        intent.setFlags(268435456);
                        context.startActivity(intent);
                    }
                    ErrorReporter.report(app.getContext(), ex, String.valueOf(app.getUser().getId()));
                }
            }
        }
        // Shop items are added only for a 200 response to a ShopItemsRequest, so other codes leave
        // the list empty after prepareRequest.
        if (apiRequest instanceof ShopItemsRequest && code == 200) {
            final JSONArray shopItemsJson = body.optJSONArray("app_shop_items");
            // Each element becomes one ShopItem in array order. An element that is not an object
            // makes getJSONObject throw JSONException.
            for (int i = 0; i < shopItemsJson.length(); ++i) {
                this.shopItems.add(new ShopItem(shopItemsJson.getJSONObject(i)));
            }
            return true;
        }
        // Every path returns true, whatever the status code.
        return true;
    }
    
    /**
     * All five action arguments go into the CheckoutRequest unchanged, together with the session
     * user and the current device.
     */
    public void sendAppUserRequest(final String actionType, final String objectType, final int objectId, final String objectName, final String actionData) {
        final AuthState device = SessionManager.getInstance().getDevice();
        final User user = this.getSessionUser();
        final CheckoutRequest request = new CheckoutRequest(this.getRequestListener(), actionType, objectType, objectId, objectName, actionData, user, device);
        this.prepareRequest();
        this.sendRequest(request);
    }
    
    public void sendShopItemsRequest() {
        final AuthState device = SessionManager.getInstance().getDevice();
        final User user = this.getSessionUser();
        final ShopItemsRequest request = new ShopItemsRequest(this.getRequestListener(), user, device);
        this.prepareRequest();
        this.sendRequest(request);
    }
    
    static {
        TAG = SocialActivityController.class.getSimpleName() + " - ";
    }
}
