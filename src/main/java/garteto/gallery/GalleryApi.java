/*
 * Wraps the gallery web service as static calls. Each method builds a URL or a string-keyed
 * parameter map, sends it through NetworkUtils.getJson or postJson (uploads go through
 * MultipartUploader), and reads the integer "error" field of the JSON reply, where 0 means
 * success. Read methods turn replies into Photo2, Comment, Rating, UserProfile, Notification2 and
 * Group objects. Most write methods return a boolean and print and swallow their own exceptions,
 * so a server error, a network failure or a null argument usually surfaces as false or null. No
 * state carries from one call to the next, so calls can come in any order; getItemRates and
 * getItemComments reuse getItem2, and uploadFile reads its base URL from SessionManager settings
 * each time it runs.
 */
package garteto.gallery;

import android.util.Log;

import com.taldetor.android.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import garteto.api.SessionManager;
import garteto.callback.ActivityCallback;
import garteto.errors.ApiException;
import garteto.social.Comment;
import garteto.social.Group;
import garteto.social.Notification2;
import garteto.social.Photo2;
import garteto.social.Rating;
import garteto.social.UserProfile;
import garteto.util.NetworkUtils;
import garteto.upload.MultipartUploader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryApi implements ActivityCallback {
    /**
     * Prefix for AppLog.debug calls; the trailing " - " separates the class name from the message,
     * giving "GalleryApi - ".
     */
    private static final String TAG = GalleryApi.class.getSimpleName() + " - ";
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Fetches one item by GET, with the three flags sent as query parameters: id 7 with true,
     * false, true requests .../items/7/json?u_info=true&c_info=false&r_info=true. Returns a Photo2
     * with owner, comments and ratings attached from the nested item JSON. Returns null when the
     * reply has no "error" key or a code other than 0 or 1. Every failure, including parse errors
     * and OutOfMemoryError, reaches the caller as ApiException.
     */
    public static Photo2 getItem2(int id, boolean u_info, boolean c_info, boolean r_info) throws ApiException {
        Photo2 item = null;
        // -1 stands for a reply without an "error" key; it matches neither branch below, so such a
        // reply returns null.
        int error = -1;
        String url = "http://gallery.example/items/" + id + "/json?";
        String url2 = "u_info=" + u_info + "&c_info=" + c_info + "&r_info=" + r_info;
        ArrayList<Comment> comments = new ArrayList<>();
        ArrayList<Rating> ratings = new ArrayList<>();
        try {
            AppLog.debug(TAG, "getItem() - url:", url, url2);
            JSONObject jsonObj = NetworkUtils.getJson(new StringBuilder(String.valueOf(url)).append(url2).toString());
            AppLog.debug(TAG, "item response : " + jsonObj.toString());
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                int i;
                // The item object is required once the code is 0; if it is missing, the
                // JSONException is rethrown as ApiException.
                JSONObject itemJsonObj = jsonObj.getJSONObject("item");
                item = new Photo2(itemJsonObj);
                // The owner is attached only when the item carries a nested user object; otherwise
                // Photo2 keeps whatever its constructor set.
                if (itemJsonObj.has("user")) {
                    item.setOwner(new UserProfile(itemJsonObj.getJSONObject("user")));
                }
                if (itemJsonObj.has("comments")) {
                    JSONArray commentsArray = itemJsonObj.getJSONArray("comments");
                    int len = commentsArray.length();
                    for (i = 0; i < len; i++) {
                        JSONObject commJsonObj = commentsArray.getJSONObject(i);
                        Comment comment = new Comment(commJsonObj);
                        JSONObject commsUserProfileObj = commentsArray.getJSONObject(i);
                        if (commsUserProfileObj.has("user")) {
                            comment.setUser(new UserProfile(commsUserProfileObj.getJSONObject("user")));
                        }
                        // Every comment loaded here gets state 1, while every rating below gets
                        // state 0.
                        comment.setState(1);
                        comments.add(comment);
                    }
                }
                // The comment list is always set, and is empty when the reply has no comments
                // array; ratings below are set only when "rates" is present.
                item.setComments(comments);
                if (itemJsonObj.has("rates")) {
                    JSONArray ratesArray = itemJsonObj.getJSONArray("rates");
                    int size = ratesArray.length();
                    for (i = 0; i < size; i++) {
                        JSONObject rateJsonObj = ratesArray.getJSONObject(i);
                        Rating rating = new Rating(rateJsonObj);
                        JSONObject commsUserProfileObj2 = ratesArray.getJSONObject(i);
                        if (commsUserProfileObj2.has("user")) {
                            rating.setUser(new UserProfile(rateJsonObj.getJSONObject("user")));
                        }
                        rating.setState(0);
                        ratings.add(rating);
                    }
                    item.setRatings(ratings);
                }
            } else if (error == 1) {
                // This exception carries the reply's code, but the generic Exception catch below
                // receives it and rethrows a new ApiException built from its message alone.
                throw new ApiException(jsonObj.getString("message"), jsonObj.getInt("error"));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            throw new ApiException(e2.getMessage());
        } catch (OutOfMemoryError e3) {
            throw new ApiException(e3.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException(e.getMessage());
        }
        return item;
    }

    /**
     * Posts a rating to the items endpoint, with the rater's profile serialized as JSON text in
     * the "user" field. Returns true only on code 0. Any other code, a missing code, a network
     * failure or a null userProfileObj yields false, because the ApiException built on failure is
     * thrown inside the try and caught by its own catch, which only prints it.
     */
    public static boolean rateItem(int itemId, int itemOwnerId, JSONObject userProfileObj, int rate) {
        JSONObject jsonObj;
        // Starting at 1 makes a reply without an "error" key count as failure.
        int error = 1;
        boolean retVal = false;
        String url = "http://gallery.example//gallery/items.php";
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("action_type", "item");
            parametersMap.put("action", "rate");
            parametersMap.put("item_id", String.valueOf(itemId));
            parametersMap.put("item_owner_id", String.valueOf(itemOwnerId));
            parametersMap.put("rate", String.valueOf(rate));
            parametersMap.put("user", userProfileObj.toString());
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown rate error.", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Posts a comment with the same parameters and result rules as rateItem, with "comment" in
     * place of "rate". Although it declares ApiException, failures are printed and returned as
     * false.
     */
    public static boolean commentItem(int itemId, int itemOwnerId, JSONObject userProfileObj, String comment) throws ApiException {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        String url = "http://gallery.example//gallery/items.php";
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("action_type", "item");
            parametersMap.put("action", "comment");
            parametersMap.put("item_id", String.valueOf(itemId));
            parametersMap.put("item_owner_id", String.valueOf(itemOwnerId));
            parametersMap.put("comment", comment);
            parametersMap.put("user", userProfileObj.toString());
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown comment error.", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Reuses getItem2 with user and rating info requested and comment info not, and returns only
     * the rating list.
     */
    public static ArrayList getItemRates(int itemId) throws ApiException {
        Photo2 item = getItem2(itemId, true, false, true);
        return item.getRatings() != null ? item.getRatings() : null;
    }

    /**
     * Reuses getItem2 with user and comment info requested and rating info not, and returns only
     * the comment list.
     */
    public static ArrayList getItemComments(int itemId) throws ApiException {
        Photo2 item = getItem2(itemId, true, true, false);
        return item.getComments() != null ? item.getComments() : null;
    }

    /**
     * Posts to the item's hide_comment path, sending the item id again in the body along with the
     * comment id and its owner id. Returns true only on code 0, and false for any other code, a
     * missing code or an exception.
     */
    public static boolean removeComment(int itemId, int commentId, int commentOwnerId, JSONObject userProfileObj) throws ApiException {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        String url = "http://gallery.example/items/" + itemId + "/hide_comment/";
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("item_id", String.valueOf(itemId));
            parametersMap.put("comment_id", String.valueOf(commentId));
            parametersMap.put("comment_owner_id", String.valueOf(commentOwnerId));
            parametersMap.put("user", userProfileObj.toString());
            // Logs the URL followed by the whole parameter map, which includes the serialized user
            // profile.
            Log.d(AppLog.LOG_TAG, new StringBuilder(String.valueOf(url)).append(parametersMap.toString()).toString());
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            Log.d(AppLog.LOG_TAG, "removeComment Response= " + jsonObj);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown remove comment error.", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Posts a delete for the item on behalf of userId. Returns true only on code 0; other codes, a
     * missing code and exceptions are printed and return false.
     */
    public static boolean deleteItem(int itemId, int userId) throws ApiException {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        String url = "http://gallery.example/items/" + itemId + "/delete";
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("user_id", String.valueOf(userId));
            parametersMap.put("action", "delete");
            AppLog.debug(TAG, "//deleteItem// " + url + " " + parametersMap);
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            AppLog.debug(TAG, "//deleteItem// " + jsonObj.toString());
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown delete error.", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Sends reportType unchanged under "report_type". The result rules are the same as deleteItem.
     */
    public static boolean reportItem(int itemId, int userId, String reportType) throws ApiException {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        String url = "http://gallery.example/items/" + itemId + "/report";
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("user_id", String.valueOf(userId));
            parametersMap.put("report_type", reportType);
            parametersMap.put("action", "report");
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown Report error.", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Posts the item's edited metadata. A null category is sent as "photo", and publish is sent as
     * "1" only when true, so false leaves the field out instead of sending 0. Returns true only on
     * code 0. The ApiException thrown for other codes, and any other exception such as one from a
     * null location or userProfileObj, lands in the catch and returns false.
     */
    public static boolean updateItem(int itemId, String category, String title, String description, boolean publish, int contentRating, JSONObject location, JSONObject userProfileObj) {
        JSONObject jsonObj;
        int error = 1;
        String url = "http://gallery.example/items/" + itemId + "/update";
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("user", userProfileObj.toString());
            parametersMap.put("title", title);
            parametersMap.put("desc", title);
            if (category == null) {
                category = "photo";
            }
            parametersMap.put("category", category);
            parametersMap.put("tags", description);
            parametersMap.put("location", location.toString());
            if (publish) {
                parametersMap.put("publish", "1");
            }
            // contentRating is sent as its decimal text; no range is checked on this side.
            parametersMap.put("content_rating", String.valueOf(contentRating));
            parametersMap.put("action", "update");
            Log.d(AppLog.LOG_TAG, new StringBuilder(String.valueOf(url)).append(parametersMap).toString());
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            Log.d(AppLog.LOG_TAG, "response:  " + jsonObj.toString());
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error != 0) {
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown item  error.", error);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the tags string unchanged, together with the item id and the serialized user. Returns
     * true only on code 0, and false on any other code, a missing code or an exception.
     */
    public static boolean updateItemTags(int itemId, String tags, JSONObject userProfileObj) {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        String url = "http://gallery.example/items/" + itemId + "/tag";
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("user", userProfileObj.toString());
            parametersMap.put("item_id", String.valueOf(itemId));
            parametersMap.put("tags", tags);
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            Log.d(AppLog.LOG_TAG, " updateItemTags response:  " + jsonObj.toString());
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown item tags error.", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Sends publishValue as given, unlike updateItem, which only ever sends "1". Returns false
     * when the reply carries a non-zero or missing code.
     */
    public static boolean publishItem(int itemId, int userId, int publishValue) {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        String url = "http://gallery.example/items/" + itemId + "/publish";
        try {
            retVal = true;
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("user_id", String.valueOf(userId));
            parametersMap.put("item_id", String.valueOf(itemId));
            parametersMap.put("publish_value", String.valueOf(publishValue));
            parametersMap.put("action", "publish");
            parametersMap.put("action_type", "item");
            jsonObj = NetworkUtils.postJson(url, parametersMap);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "Unknown comment error.", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Fetches the user's tags and joins their tag_name values with commas, so tags a, b and c give
     * "a,b,c". Empty names are left out. On any failure the exception is printed, and the method
     * returns whatever was joined before it, which is the empty string if the request itself
     * failed.
     */
    public static String getUserRecentTags(int userId) {
        String tags = "";
        String url = "http://gallery.example/users/" + userId + "/tags";
        try {
            Log.d(AppLog.LOG_TAG, url);
            JSONObject jsonObj = NetworkUtils.getJson(url);
            Log.d(AppLog.LOG_TAG, " getUserRecentTags response:  " + jsonObj.toString());
            int error = 1;
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            // A missing code counts as failure, so the throw below skips the loop and the empty
            // string is returned.
            if (error != 0) {
                throw new ApiException(jsonObj.has("message") ? jsonObj.getString("message") : "  error.", error);
            }
            JSONArray jArray = jsonObj.getJSONArray("tags");
            int len = jArray.length();
            for (int i = 0; i < len; i++) {
                String tt = jArray.getJSONObject(i).getString("tag_name");
                if (!tt.equals("")) {
                    tags = new StringBuilder(String.valueOf(tags)).append(tt).toString();
                    // A comma follows every kept name except the one at the last array index.
                    if (i < len - 1) {
                        tags = new StringBuilder(String.valueOf(tags)).append(",").toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    /**
     * Fetches a profile by id. Returns null when the reply has no user object, carries a code
     * other than 0, or anything throws. The ApiException built for code 1, with " userId = " and
     * the id appended to its message, is also caught by the catch below, so callers never receive
     * it.
     */
    public static UserProfile getUser(int userId) throws ApiException {
        UserProfile userProfile = null;
        try {
            JSONObject jsonObj = NetworkUtils.getJson("http://gallery.example/users/" + userId);
            int error = -1;
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                if (jsonObj.has("user")) {
                    userProfile = new UserProfile(jsonObj.getJSONObject("user"));
                }
            } else if (error == 1) {
                throw new ApiException(new StringBuilder(String.valueOf(jsonObj.getString("message"))).append(" userId = ").append(userId).toString(), jsonObj.getInt("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userProfile;
    }

    /**
     * Uploads one image file as a multipart POST together with its metadata. Returns a map in
     * which "success" is the string "true" and "itemId" is the new item's id as a string. Every
     * failure, including a rejected upload, a null response or an unreadable file, is rethrown as
     * ApiException carrying only the message.
     */
    public static HashMap uploadFile(JSONObject userProfileObj, String app_id, String albumName, String desc, String tags, boolean publish, String category, String filePath, int contentRating, JSONObject location) throws ApiException {
        String contentType = "image/jpeg";
        HashMap retMap = new HashMap();
        try {
            // Takes everything after the last dot, so "/x/pic.PNG" gives "PNG" and image/png. With
            // no dot, lastIndexOf returns -1 and the whole path becomes the extension, which
            // matches nothing below and keeps image/jpeg.
            String ext = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
            if (ext == null || !(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"))) {
                if (ext != null && ext.equalsIgnoreCase("png")) {
                    contentType = "image/png";
                }
                if (ext != null && ext.equalsIgnoreCase("gif")) {
                    contentType = "image/gif";
                }
            } else {
                contentType = "image/jpeg";
            }
            // Hashtable rejects null values with NullPointerException, so a null album, tags or
            // desc fails here and reaches the caller as ApiException. app_id goes through
            // String.valueOf instead, so a null becomes the text "null".
            Hashtable<String, String> map = new Hashtable<>();
            map.put("user", userProfileObj.toString());
            map.put("app_id", new StringBuilder(String.valueOf(app_id)).toString());
            map.put("album", albumName);
            if (category == null) {
                // A null category is sent as "camera" for uploads, while updateItem sends "photo"
                // for the same case.
                category = "camera";
            }
            map.put("category", category);
            map.put("title", desc);
            map.put("type", "IMG");
            map.put("tags", tags);
            // The title always carries desc, and desc is repeated under its own key only when it
            // is not the empty string.
            if (!"".equals(desc)) {
                map.put("desc", desc);
            }
            if (publish) {
                map.put("publish", "1");
            }
            map.put("action", "upload_file");
            map.put("content_type", contentType);
            map.put("content_rating", String.valueOf(contentRating));
            map.put("location", location.toString());
            MultipartUploader uploader = new MultipartUploader();
            String upLoadUrl = "http://gallery.example/";
            // The session config can replace the upload host through "upload_base_url"; the
            // endpoint path is appended to whichever base is chosen.
            JSONObject env = SessionManager.getInstance().getSettings().getConfigJson();
            if (!(env == null || !env.has("upload_base_url"))) {
                upLoadUrl = env.optString("upload_base_url", "http://gallery.example/");
            }
            // The uploader's result is converted to a string and parsed as JSON below; a null
            // result is turned into an exception first.
            Object responseObj = uploader.upload(new FileInputStream(new File(filePath)), new StringBuilder(String.valueOf(upLoadUrl)).append("/gallery/upload_response.php").toString(), map, "file", new File(filePath).getName(), contentType);
            if (responseObj == null) {
                throw new Exception("Failed with upload");
            }
            Log.d(AppLog.LOG_TAG, " upload response:  " + responseObj.toString());
            JSONObject ret = new JSONObject(responseObj.toString());
            // Success needs an "error" of 0 and a "message" of exactly "ok". Any other reply goes
            // to the else branch, and its throw means the "false" entries never reach the caller.
            if (ret.has("error") && ret.getInt("error") == 0 && ret.has("message") && "ok".equals(ret.getString("message"))) {
                retMap.put("success", "true");
                retMap.put("itemId", ret.getJSONObject("item").getString("id"));
            } else {
                retMap.put("success", "false");
                retMap.put("itemId", null);
                throw new ApiException(ret.getString("message"));
            }
        } catch (Exception e) {
            // sneakyThrow lets this rethrow compile as an unchecked throw. Every exception,
            // including the ApiException from the else branch, is rewrapped with its message
            // alone.
            throw sneakyThrow(new ApiException(e.getMessage()));
        }
        return retMap;
    }

    /**
     * Fetches like and comment activity for a user as Notification2 objects. userId "42",
     * followingsIds "3,5" and lastActivityId "99" give
     * .../users/42/activity/?followers=0&act=like,comment&followings=3,5&min_act_id=99, and a null
     * filter is left out of the URL. A JSON parse error is printed and returns the activities read
     * so far; other failures become ApiException.
     */
    public static ArrayList getActivities(String userId, Date lastDate, String followingsIds, String lastActivityId) throws ApiException {
        ArrayList<Notification2> activitiesList = new ArrayList<>();
        String url = ("http://gallery.example/users/" + userId + "/activity/?") + "followers=0&act=like,comment";
        if (followingsIds != null) {
            url = new StringBuilder(String.valueOf(url)).append("&followings=" + followingsIds).toString();
        }
        if (lastActivityId != null) {
            url = new StringBuilder(String.valueOf(url)).append("&min_act_id=" + lastActivityId).toString();
        }
        try {
            AppLog.debug(TAG, "getItemsList() - url:", url, "");
            JSONObject jsonObj = NetworkUtils.getJson(new StringBuilder(String.valueOf(url)).append("").toString());
            // -1 stands for a missing key; such a reply matches neither branch and returns an
            // empty list.
            int error = -1;
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                if (jsonObj.has("total")) {
                    jsonObj.getString("total");
                }
                JSONArray activities = jsonObj.getJSONArray("activities");
                int size = activities.length();
                for (int i = 0; i < size; i++) {
                    activitiesList.add(new Notification2(activities.getJSONObject(i)));
                }
            } else if (error == 1) {
                // The generic Exception catch below receives this exception and rethrows a new
                // ApiException with the message only.
                throw new ApiException(jsonObj.getString("message"), jsonObj.getInt("error"));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (OutOfMemoryError e3) {
            throw new ApiException(e3.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException(e.getMessage());
        }
        return activitiesList;
    }

    /**
     * Fetches the user's memboxes and shareboxes. Returns a map with "memboxCount" and
     * "shareboxCount" as Integer and "memboxList" holding the list chosen by type. Every Exception
     * and OutOfMemoryError is caught; after a failure the counts stay 0 and the lists hold
     * whatever groups were parsed before it.
     */
    public static HashMap getUserMemboxes(int userId, int type) {
        String url = "http://gallery.example/membox/user/" + userId;
        ArrayList<Group> resultList = new ArrayList<>();
        ArrayList<Group> memboxList = new ArrayList<>();
        ArrayList<Group> shareboxList = new ArrayList<>();
        HashMap<String, Object> extraInfoMap = new HashMap<>();
        extraInfoMap.put("memboxCount", Integer.valueOf(0));
        extraInfoMap.put("shareboxCount", Integer.valueOf(0));
        // This placeholder entry is replaced after the switch for every type value.
        extraInfoMap.put("memboxList", null);
        try {
            AppLog.debug(TAG, "//getUserMemboxes// - url:" + url);
            JSONObject jsonObj = NetworkUtils.getJson(new StringBuilder(String.valueOf(url)).toString());
            AppLog.debug(TAG, "getUserMemboxes() response : " + jsonObj.toString());
            int error = -1;
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                int i;
                if (jsonObj.has("memboxes")) {
                    JSONArray membox = jsonObj.getJSONArray("memboxes");
                    for (i = 0; i < membox.length(); i++) {
                        JSONObject object = membox.getJSONObject(i);
                        Group newGroup = new Group(object);
                        // Kind 1 marks memboxes and kind 2 below marks shareboxes, so callers can
                        // still tell them apart after type 0 merges the two lists.
                        newGroup.setKind(1);
                        memboxList.add(newGroup);
                    }
                    // A count is written only when its array is present, so a reply without the
                    // array keeps 0.
                    extraInfoMap.put("memboxCount", Integer.valueOf(memboxList.size()));
                }
                if (jsonObj.has("shareboxes")) {
                    JSONArray sharebox = jsonObj.getJSONArray("shareboxes");
                    for (i = 0; i < sharebox.length(); i++) {
                        JSONObject object2 = sharebox.getJSONObject(i);
                        Group newGroup2 = new Group(object2);
                        newGroup2.setKind(2);
                        shareboxList.add(newGroup2);
                    }
                    extraInfoMap.put("shareboxCount", Integer.valueOf(shareboxList.size()));
                }
            } else if (error == 1) {
                // The message and code are joined with no separator, so "denied" with code 1 gives
                // "denied1". The exception is only printed by the catch below.
                throw new Exception(new StringBuilder(String.valueOf(jsonObj.getString("message"))).append(jsonObj.getInt("error")).toString());
            }
        } catch (OutOfMemoryError e3) {
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // 0: memboxes and shareboxes, 1: memboxes only, 2: shareboxes only, otherwise empty
        switch (type) {
            case 0:
                // Appends the shareboxes after the memboxes inside the membox list itself. For
                // example, 2 memboxes and 3 shareboxes give a 5-element list with kinds 1, 1, 2,
                // 2, 2, while the counts stay 2 and 3.
                memboxList.addAll(memboxList.size(), shareboxList);
                resultList = memboxList;
                break;
            case 1:
                resultList = memboxList;
                break;
            case 2:
                resultList = shareboxList;
                break;
        }
        // For a type outside 0 to 2, resultList is still the empty list created at the top of the
        // method.
        extraInfoMap.put("memboxList", resultList);
        return extraInfoMap;
    }

    /**
     * Creates a membox with the given name and visibility. Returns the new id, or null when the
     * code is not 0, membox_id is missing, or the request throws.
     */
    public static Integer createMembox(String name, int visibility, JSONObject userProfileObject) throws ApiException {
        JSONObject jsonObj;
        Integer membox_id = null;
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("name", name);
            parametersMap.put("visible", String.valueOf(visibility));
            parametersMap.put("user", userProfileObject.toString());
            parametersMap.put("action", "create");
            parametersMap.put("action_type", "membox");
            AppLog.debug(TAG, "//createMembox//  http://gallery.example/membox/create " + parametersMap);
            jsonObj = NetworkUtils.postJson("http://gallery.example/membox/create", parametersMap);
            AppLog.debug(TAG, "//createMembox//  response: " + jsonObj.toString());
            int error = 1;
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                if (jsonObj.has("membox_id")) {
                    membox_id = Integer.valueOf(jsonObj.getInt("membox_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return membox_id;
    }

    /**
     * Posts an item into a membox. Returns false on a non-zero or missing code and on any
     * exception, and true otherwise.
     */
    public static boolean addItemToMembox(int membox_id, int user_id, int item_id) throws ApiException {
        int error = 1;
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("membox_id", String.valueOf(membox_id));
            parametersMap.put("user_id", String.valueOf(user_id));
            parametersMap.put("item_id", String.valueOf(item_id));
            parametersMap.put("action", "additem");
            parametersMap.put("action_type", "membox");
            AppLog.debug(TAG, "//addItemToMembox// http://gallery.example/membox/additem  " + parametersMap);
            JSONObject jsonObj = NetworkUtils.postJson("http://gallery.example/membox/additem", parametersMap);
            AppLog.debug(TAG, "//addItemToMembox//  response: " + jsonObj.toString());
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error != 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Posts a removal of the membox for userId. Returns true only on code 0, and false otherwise
     * or on any exception.
     */
    public static boolean deleteMembox(int memboxId, int userId) {
        JSONObject jsonObj;
        int error = 1;
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("membox_id", String.valueOf(memboxId));
            parametersMap.put("user_id", String.valueOf(userId));
            jsonObj = NetworkUtils.postJson("http://gallery.example/membox/remove", parametersMap);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error != 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Posts the membox's new name, visibility and member list, with users sent as JSON array text.
     * A null userObj or users throws inside the try, so the method returns false.
     */
    public static boolean updateMembox(int membox_id, String name, int visible, JSONObject userObj, JSONArray users) {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("membox_id", String.valueOf(membox_id));
            parametersMap.put("name", name);
            parametersMap.put("visible", String.valueOf(visible));
            parametersMap.put("user", userObj.toString());
            parametersMap.put("users", users.toString());
            AppLog.debug(TAG, "//updateMembox//   http://gallery.example/membox/update " + parametersMap);
            jsonObj = NetworkUtils.postJson("http://gallery.example/membox/update", parametersMap);
            AppLog.debug(TAG, "//updateMembox//   " + jsonObj);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Posts action membox_by_id to the membox path and reads data.membox from the reply. Returns a
     * Group, or null when the code is not 0, data is absent, or data lacks membox; in that last
     * case getJSONObject throws and the catch leads to the null return.
     */
    public static Group getMembox(Integer memboxId, Integer userId) {
        String url = "http://gallery.example/membox/" + memboxId;
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("action", "membox_by_id");
            parametersMap.put("membox_id", String.valueOf(memboxId));
            parametersMap.put("user_id", String.valueOf(userId));
            AppLog.debug(TAG, new StringBuilder("//getMembox//   ").append(url).append("  ").append(parametersMap).toString());
            JSONObject jsonObj = NetworkUtils.postJson(url, parametersMap);
            AppLog.debug(TAG, "//getMembox// response:    " + jsonObj.toString());
            int error = 1;
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                JSONObject membox_by_id_data = jsonObj.optJSONObject("data");
                JSONObject membox_by_id = null;
                if (membox_by_id_data != null) {
                    membox_by_id = membox_by_id_data.getJSONObject("membox");
                }
                if (membox_by_id != null) {
                    return new Group(membox_by_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends usersToShare unchanged, with the owner's id under owner_user_id. Returns true only on
     * code 0, and false otherwise or on any exception.
     */
    public static boolean shareMembox(Integer memboxId, Integer userId, String usersToShare) {
        JSONObject jsonObj;
        int error = 1;
        boolean retVal = false;
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("membox_id", String.valueOf(memboxId));
            parametersMap.put("owner_user_id", String.valueOf(userId));
            parametersMap.put("users", usersToShare);
            AppLog.debug(TAG, "//shareMembox// http://gallery.example/membox/share  " + parametersMap);
            jsonObj = NetworkUtils.postJson("http://gallery.example/membox/share", parametersMap);
            AppLog.debug(TAG, "//shareMembox//  response:  " + jsonObj.toString());
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error == 0) {
                retVal = true;
            } else {
                retVal = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Posts the removal of one item from a membox. Returns false on a non-zero or missing code and
     * on any exception.
     */
    public static boolean removeItemFromMembox(int memboxId, int userId, int itemId) {
        JSONObject jsonObj;
        int error = 1;
        try {
            HashMap<String, String> parametersMap = new HashMap<>();
            parametersMap.put("membox_id", String.valueOf(memboxId));
            parametersMap.put("user_id", String.valueOf(userId));
            parametersMap.put("item_id", String.valueOf(itemId));
            jsonObj = NetworkUtils.postJson("http://gallery.example/membox/removeitem", parametersMap);
            if (jsonObj.has("error")) {
                error = jsonObj.getInt("error");
            }
            if (error != 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Throws a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast check runs and the original throwable
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(...), so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
