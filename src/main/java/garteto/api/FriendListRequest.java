/*
 * Builds a GET request for a friend list. The app id of the given AppInfo forms the URL path, the
 * user's JSON is the only query parameter, and the body is empty.
 */
package garteto.api;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.AppInfo;
import garteto.model.User;

class FriendListRequest extends ApiRequest
{
    protected AppInfo friendList;
    protected User user;
    
    public FriendListRequest(final RequestListener activityResIds, final User user, final AppInfo friendList) {
        super(activityResIds);
        this.user = user;
        this.friendList = friendList;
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
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", (Object)this.user.toJson());
            return jsonObject;
        }
        catch (JSONException ex) {
            throw new IllegalStateException("Invalid device data");
        }
    }
    
    @Override
    public String buildUrl() {
        // For app id 7 the path is "/service/friend/7/list".
        return String.format("/service/friend/%s/list", this.friendList.getAppId());
    }
}
