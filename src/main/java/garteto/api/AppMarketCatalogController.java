/*
 * Fetches the app-market catalog for a market id. fetchCatalog sends the request and
 * onRequestCompleted handles the reply. When the server answers 200 or 201 with an
 * "app-market-catalog" array, the array is kept on this controller and stored in the shared
 * session catalog cache, keyed by market id.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;

import org.json.JSONArray;

import com.taldetor.android.AppLog;

public class AppMarketCatalogController extends Response {
    private static final String TAG = AppMarketCatalogController.class.getSimpleName();
    
    /**
     * Holds the last catalog received. It starts as an empty array and is replaced only by a
     * successful reply.
     */
    JSONArray               catalog         = new JSONArray();
            
    @Override
    boolean requiresSession() {
        return false;
    }
    
    @Override
    boolean onRequestCompleted(ApiRequest request, ApiResponse response) {
        AppLog.debug(TAG, "onRequestCompleted() - req:", request, " res:", response);
        
        SessionManager session = this.getSessionManager();

        int statusCode = response.getStatusCode();
        JSONArray catalog = response.getJson().optJSONArray("app-market-catalog");        

        // Any other status, or a missing array, leaves both this field and the cache unchanged,
        // and the method still returns true.
        if ((statusCode == 200 || statusCode == 201) && catalog != null) {
            this.catalog = catalog;
            // The cast assumes the completed request is the AppMarketRequest that fetchCatalog
            // created.
            SessionManager.getInstance().getCatalogCache().put(((AppMarketRequest) request).getMarketId(), catalog);
        }
        
        return true;
    }
    
    public AppMarketCatalogController(SessionManager session, LoaderListener observer) {
        super(session, observer);
    }
    
    public void fetchCatalog(String marketId) {
        AppMarketRequest req = new AppMarketRequest(this.getRequestListener(), marketId);
        this.prepareRequest();
        sendRequest(req);
    }

}
