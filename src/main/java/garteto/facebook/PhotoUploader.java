/*
 * Static helpers for sending photos and handling account data around those uploads. uploadPhoto
 * builds a user JSON object and form fields from the session's current user, then posts the file
 * through MultipartUploader to an upload server that config can change. uploadViaGraph writes a
 * multipart POST to the Graph API photos endpoint by hand, with caption and tags taken from a JSON
 * parameter object, and returns the raw response text. The remaining methods set up a WebView,
 * post view updates to the UI thread, hide a layout and drop a stored account by its access token.
 * The methods share no state, and both upload methods catch their failures and return null instead
 * of throwing.
 */
package garteto.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import garteto.api.SessionManager;
import garteto.model.User;
import garteto.util.AccountStorage;
import garteto.upload.MultipartUploader;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoUploader {

    private static final String logTag = PhotoUploader.class.getSimpleName() +" - ";

    /**
     * Returns the server response cast to a JSONObject. It returns null if any step throws,
     * including a null session user or a response that is not a JSONObject.
     */
    public static JSONObject uploadPhoto(String filePath, String album, String title, int contentRating) {
        MultipartUploader mpu;
        JSONObject response = null;
        try {
                JSONObject user = new JSONObject();
		User u = SessionManager.getInstance().getUser();
                user.put("id", u.getId());
                // A null username, or one starting with "player_" such as "player_123", is sent as
                // the fixed name "examplegramfan".
                user.put("uname", (u.getUsername() == null || u.getUsername().startsWith("player_"))?
                                        "examplegramfan" : u.getUsername());
				// Missing name, avatar and profile URL are sent as empty strings, so these keys
				// are always present in the user object.
				user.put("name", u.getName() == null ?"" : u.getName());
				user.put("avatar", u.getAvatar() == null ?"" : u.getAvatar());
                                user.put("profile_url", u.getProfileUrl() == null ?"" : u.getProfileUrl());
                                user.put("social_type", "si");
				user.put("type", "IMG");
                        String contentType = "image/jpeg";
                        // The extension is the text after the last dot, so "shot.PNG" gives "PNG",
                        // which matches case-insensitively as image/png. A path with no dot yields
                        // the whole path, matches nothing and keeps image/jpeg.
                        String ext = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                        if (ext != null){
                            if ( ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg"))
                                contentType = "image/jpeg";
                        }
                       if (ext != null){
                            if ( ext.equalsIgnoreCase("png"))
                                contentType = "image/png";
                        }
                        if (ext != null){
                            if ( ext.equalsIgnoreCase("gif"))
                                contentType = "image/gif";
                        }
                      // Hashtable rejects null values, so a null title throws here and the method
                      // returns null. A description is added only when the title is non-empty.
                      Hashtable<String,String> data = new Hashtable<String,String>();
                      data.put("user", user.toString());
                      data.put("app_id", ""+SessionManager.getInstance().getContext().getString(R.string.fb_app_id));
                      // A null album is sent as "camera" for both album and category.
                      data.put("album", ((album == null)?"camera":album));
                      data.put("category", ((album == null)?"camera":album));
                      data.put("title", title );
					  data.put("type", "IMG");
                      if (!"".equals(title))
                          data.put("desc", title );
                      data.put("publish", "1");
                      data.put("action", "upload_file");
		      data.put("content_type", contentType );
		      data.put("content_rating", String.valueOf(contentRating));
                      mpu = new MultipartUploader();
                      // The default base URL is used unless the config JSON exists and contains
                      // "upload_base_url".
                      JSONObject settings = SessionManager.getInstance().getSettings().getConfigJson();
                      String base_url = "https://examplegram.example/";
                      if (settings != null)
                        base_url = settings.has("upload_base_url") ? settings.optString("upload_base_url", base_url) : base_url;
                      // The file goes up as form field "file", named after the file and labelled
                      // with the detected content type.
                      Object result = mpu.upload(new FileInputStream(new File(filePath)),
                                     base_url + "/gallery/upload_response.php",
                                     data, "file",
                                     new File(filePath).getName(), contentType);
                AppLog.debug(logTag,"examplegram upload response from FB : " +result.toString());
                response = (JSONObject) result;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e){
	    e.printStackTrace();
    	}
        return response;
    }

    /**
     * Reads everything from the "uploadParams" object inside uploadInfo. Returns the response
     * body, or null when a parameter is missing, the file cannot be opened or the response cannot
     * be read.
     */
    public static String uploadViaGraph(Context activity, JSONObject uploadInfo) {
        HttpURLConnection con = null;
        String serverResponse = null;
        FileInputStream fileInputStream = null;
        try {
            // establish connection
            JSONObject params = uploadInfo.getJSONObject("uploadParams");
            File currentFile = new File(params.getString("uploadedImagePath"));
            fileInputStream = new FileInputStream(currentFile);
            AppLog.debug("FilePath", params.getString("uploadedImagePath"));
            try {
                String uploadServer = "https://graph.facebook.com/";
                // Posts to me/photos when the current album is the app's own album. Otherwise it
                // posts to that album, for example album id "123" gives ".../123/photos?".
                if (params.getString("currentAlbumName").equals(params.getString("fbAppName")))
                    uploadServer += "me/photos?";
                else
                    uploadServer += (params.getString("currentAlbumId") + "/photos?");
                String caption = params.getString("uploadedImageCaption");
                // A blank caption falls back to the app name. The final message appends a
                // localized system line after a newline.
                if (caption.trim().equals("") || caption == null)
                    caption = params.getString("fbAppName");
                String message = caption +
                           "\n" + activity.getString(R.string.accessory_share__sys_message);
                // "uploadedImageTags" is a JSON array held as a string. An entry
                // {"friendId":"42","xCoord":10,"yCoord":20} becomes
                // {"tag_uid":"42","x":10,"y":20}.
                JSONArray tagsList = new JSONArray(params.getString("uploadedImageTags"));
                JSONArray fbTags = new JSONArray();
                for (int tagCnt = 0; tagCnt < tagsList.length(); tagCnt++) {
                    JSONObject fbTag = new JSONObject();
                    fbTag.put("tag_uid", tagsList.getJSONObject(tagCnt).getString("friendId"));
                    fbTag.put("x", tagsList.getJSONObject(tagCnt).get("xCoord"));
                    fbTag.put("y", tagsList.getJSONObject(tagCnt).get("yCoord"));
                    fbTags.put(fbTag);
                }
                String accessToken = params.getString("accessToken");
                // The query starts with "&" because it is appended after the access_token
                // parameter. One-argument URLEncoder.encode uses the platform default charset.
                String query = "&message="+URLEncoder.encode(message)
                            +"&tags="+URLEncoder.encode(fbTags.toString());
                // the access token is masked in the log
                AppLog.debug(logTag,"upload request url = " +uploadServer + "access_token=***" + query);
                // The token joins the URL only after the log line, so it never reaches the log.
                uploadServer += "access_token="
                            +accessToken
                            +query;
                URL serverURL = new URL(uploadServer);
                con  = (HttpURLConnection) serverURL.openConnection();
                // The same boundary string must appear in the Content-Type header and in every
                // delimiter written to the body.
                String boundaryString = "*****";
                // allow inputs and outputs
                con.setDoInput(true);
                // setDoOutput must be true before getOutputStream, or the request body cannot be
                // written.
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setRequestMethod("POST");

                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundaryString);
                con.setRequestProperty("Content-Language", "en-US");

                // Opening the output stream fixes the request headers, so every setRequestProperty
                // call has to come before it.
                DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());

                // The part header is an opening delimiter, a Content-Disposition line carrying the
                // full local path as the filename, and a blank line. No per-part Content-Type is
                // sent.
                outputStream.writeBytes("--" + boundaryString + "\r\n");
                outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""+
                params.getString("uploadedImagePath") + "\"" + "\r\n");
                outputStream.writeBytes("\r\n");

                // transfer file data
                int bytesAvailable = Math.min(fileInputStream.available(), 1024);
                byte[] buffer = new byte[bytesAvailable];

                int currentBytesReaded = fileInputStream.read(buffer, 0, bytesAvailable);

                while (currentBytesReaded > 0) {
                    outputStream.write(buffer, 0, bytesAvailable);
                    bytesAvailable = Math.min(fileInputStream.available(), 1024);
                    currentBytesReaded = fileInputStream.read(buffer, 0, bytesAvailable);
                }

                outputStream.writeBytes("\r\n");
                // The trailing "--" marks the closing delimiter that ends the multipart body.
                outputStream.writeBytes("--" + boundaryString + "--" + "\r\n");
                fileInputStream.close();
                // write data
                outputStream.flush();
                // clean up
                outputStream.close();
            } catch (Exception e) {
                // Write failures are only printed. The code still goes on to read the response, so
                // any server reply or read error is handled below.
                e.printStackTrace();
            }
            try {
                // HttpURLConnection throws from getInputStream on HTTP error statuses, which
                // leaves serverResponse null.
                InputStream responseStream = con.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(responseStream));
                String line;
                StringBuffer response = new StringBuffer();
                // readLine strips line breaks, so a multi-line body comes back joined without
                // separators.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();
                serverResponse = response.toString();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The connection is released whether reading succeeded or failed.
                if (con != null) {
                    con.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverResponse;
    }

    public static void configureWebView(WebView webview){
		// Turns on JavaScript, clears history, form data and cached files, and sets no-cache mode
		// so every load goes to the network.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setClickable(true);
		webview.setInitialScale(100);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.clearHistory();
		webview.clearFormData();
		webview.clearCache(true);
		webview.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
    }

    public static void updateView(View view, Activity activity, String mainText, String subText, String url){
        // Views must be touched on the UI thread, so the update is posted through the activity. A
        // null view does nothing.
        if (view != null){
            activity.runOnUiThread(new ViewUpdateRunnable(view, mainText, subText, url));
        }
    }

    public static void hideLayout(Activity context, RelativeLayout layout){
        // GONE also removes the layout's space from its parent, unlike INVISIBLE.
        layout.setVisibility(View.GONE);
    }

    /**
     * Remove an account from available list
     */
    public static void removeAccount(Activity activity, JSONArray accs, String token) {
        // The array passed in is never modified. A filtered copy is saved under "fbAccounts".
        JSONArray fbAccs = accs;
        AccountStorage accStor = new AccountStorage();
        // With exactly one stored account the list is cleared without checking its token. fbAccs
        // then becomes empty, so the filter below is skipped.
        if (accs.length() == 1) {
            fbAccs = new JSONArray();
            accStor.saveJsonArray(activity, "fbAccounts", fbAccs);
        }
        if (fbAccs.length() > 1) {
            try {
                int cnt = 0;
                JSONArray newAccList = new JSONArray();
                while (cnt < fbAccs.length()) {
                    JSONObject account = fbAccs.getJSONObject(cnt);
                    // Every account whose token matches is dropped, so tokens A, B, A with A
                    // removed leave [B]. An account without "accessToken" throws, and nothing is
                    // saved.
                    if (!account.getString("accessToken").equals(token))
                            newAccList.put(account);
                    cnt++;
                }
                accStor.saveJsonArray(activity, "fbAccounts", newAccList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
