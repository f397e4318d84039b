/*
 * Builds a GET request to the findbyfbid endpoint for a given user. The username goes into the URL
 * path. The user JSON, the exclude_followings flag and the Facebook ids as a JSON array go into
 * the query parameters, and the body stays empty.
 */
package garteto.api;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garteto.http.ApiRequest;
import garteto.http.HttpMethod;
import garteto.model.User;

class FindFacebookFriendsRequest extends ApiRequest
{
    protected boolean excludeFollowings;
    protected List facebookIds;
    protected User user;
    
    public FindFacebookFriendsRequest(final RequestListener activityResIds, final User user, final List facebookIds, final boolean excludeFollowings) {
        super(activityResIds);
        this.user = user;
        this.facebookIds = facebookIds;
        this.excludeFollowings = excludeFollowings;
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
            jsonObject.put("exclude_followings", this.excludeFollowings);
            final JSONArray jsonArray = new JSONArray();
            // Ids are copied in list order, and an empty list produces an empty fb_ids array.
            for (int i = 0; i < this.facebookIds.size(); ++i) {
                jsonArray.put((Object)this.facebookIds.get(i));
            }
            jsonObject.put("fb_ids", (Object)jsonArray);
            return jsonObject;
        }
        catch (JSONException ex) {
            throw new IllegalStateException("Invalid device data");
        }
    }
    
    @Override
    public String buildUrl() {
        return String.format("/service/user/%s/findbyfbid", this.user.getUsername());
    }
}
