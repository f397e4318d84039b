/*
 * Describes a GET request for one app-market entry. The market id given at construction goes into
 * the URL path, and the body and query parameters are always empty JSON objects.
 */
package garteto.api;

import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;

class AppMarketRequest extends ApiRequest
{
    private String marketId;
    
    public AppMarketRequest(final RequestListener activityResIds, final String marketId) {
        super(activityResIds);
        this.marketId = marketId;
    }
    
    @Override
    public JSONObject getBody() {
        return new JSONObject();
    }
    
    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }
    
    @Override
    public JSONObject getParams() {
        return new JSONObject();
    }
    
    @Override
    public String buildUrl() {
        // For a market id of "42" this yields "/service/app-market/42".
        return String.format("/service/app-market/%s", this.marketId);
    }
    
    public String getMarketId() {
        return this.marketId;
    }
}
