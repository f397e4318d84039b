/*
 * Fetches the app market list without needing a session and stores it as preferences on the
 * session manager. loadAppMarket builds an AppMarketListRequest wired to this loader's request
 * listener, then prepares and sends it; the response comes back through onRequestCompleted.
 */
package garteto.api;

import com.taldetor.android.AppLog;
import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.AppMarketList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMarketLoader extends Response {

    private static final String TAG = AppMarketLoader.class.getSimpleName();

    public AppMarketLoader(SessionManager sessionManager, LoaderListener listener) {
        super(sessionManager, listener);
    }

    @Override
    boolean requiresSession() {
        return false;
    }

    @Override
    boolean onRequestCompleted(ApiRequest req, ApiResponse res) throws JSONException {

        AppLog.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);

        SessionManager sm = getSessionManager();

        int statusCode = res.getStatusCode();

        JSONObject resBody = res.getJson();

        // res.getJson() must be non-null, because it is read before the status check.
        JSONArray appMarketJson = resBody.optJSONArray("app_market");

        // Both 200 and 201 count as success; any other status, or a body without an "app_market"
        // array, leaves the stored preferences unchanged.
        if (statusCode == 200 || statusCode == 201) {

            if (appMarketJson != null) {
                sm.setPreferences(new AppMarketList(appMarketJson));
            }

        }

        return true;
    }

    public void loadAppMarket() {
        AppMarketListRequest req = new AppMarketListRequest(getRequestListener());

        prepareRequest();

        sendRequest(req);
    }

}
