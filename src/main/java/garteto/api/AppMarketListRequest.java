/*
 * Describes a GET whose path carries the uid of the current session. The uid is read from the
 * SessionManager singleton each time the URL is built, so it follows a session replaced after
 * construction.
 */
package garteto.api;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;

/**
 * GET for the markets the current app is offered in. The uid is read from the session singleton.
 */
class AppMarketListRequest extends ApiRequest {

    public AppMarketListRequest(final RequestListener listener) {
        super(listener);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String buildUrl() {
        return String.format("/service/app/%s/market", SessionManager.getInstance().getSession().getUid());
    }
}
