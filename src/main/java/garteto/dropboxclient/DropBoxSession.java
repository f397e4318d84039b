package garteto.dropboxclient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import oauth.signpost.exception.OAuthException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import garteto.mime.FileBody;
import garteto.mime.MultipartEntity;

import com.taldetor.android.AppLog;

/**
 * A user's Dropbox session: logs in with e-mail and password or with stored tokens, then reads the
 * account, lists folders, downloads files and uploads them.
 */
public class DropBoxSession {
    private static final String TAG = "DropBoxSession";
    private DropBoxApi api;

    /** A new config with no keys or hosts; neither argument is used. */
    public DropboxConfig createConfig(Object source, boolean reset) {
        return new DropboxConfig();
    }

    /**
     * Trades e-mail and password for the user's access token. The returned config holds status 1
     * and the token, 0 when the server refused the pair, or 2 and the error when it failed.
     */
    public DropboxConfig login(DropboxConfig config, String email, String password) {
        try {
            DropBoxApi login = new DropBoxApi(config, new AppCredentials(config));
            HttpPost post = new HttpPost(login.apiUrl("/token"));
            ArrayList<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("email", email));
            form.add(new BasicNameValuePair("password", password));
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            HttpResponse response = login.execute(post);
            JSONObject json = DropBoxApi.readJson(response);
            int code = response.getStatusLine().getStatusCode();
            if (code == 200) {
                return loginWithToken(json.getString("token"), json.getString("secret"), config);
            }
            config.status = code >= 400 && code < 500 ? 0 : 2;
            config.error = json.optString("error");
        } catch (Exception e) {
            AppLog.debug(TAG, "login failed", e);
            config.status = 2;
            config.error = e.getMessage();
        }
        return config;
    }

    /**
     * Takes up a stored token pair without asking the server; a rejected pair shows at the first
     * call. Returns null when the pair is incomplete.
     */
    public DropboxConfig loginWithToken(String key, String secret, DropboxConfig config) {
        if (key == null || secret == null) {
            return null;
        }
        config.accessKey = key;
        config.accessSecret = secret;
        config.status = 1;
        try {
            this.api = new DropBoxApi(config, new AppCredentials(config));
        } catch (IOException e) {
            return null;
        } catch (OAuthException e) {
            return null;
        }
        return config;
    }

    public boolean isAuthenticated() {
        return api != null;
    }

    public AccountInfo getAccountInfo() throws IOException {
        HttpResponse response = api.execute(new HttpGet(api.apiUrl("/account/info")));
        return new AccountInfo(response.getStatusLine().getStatusCode(), DropBoxApi.readJson(response));
    }

    /** The entry at root and path; with list set, a folder comes with its contents. */
    public DropboxEntry getMetadata(String root, String path, int fileLimit, String hash, boolean list) throws IOException {
        String url = api.apiUrl("/metadata/" + root + path, "file_limit", fileLimit > 0 ? fileLimit : null, "hash", hash, "list", list);
        return new DropboxEntry(DropBoxApi.readJson(api.execute(new HttpGet(url))));
    }

    /** Opens the file's bytes on the content host; an etag asks only for a newer version. */
    public DropBoxFileResult getFile(String root, String path, String etag) throws IOException {
        HttpGet get = new HttpGet(api.contentUrl("/files/" + root + path));
        if (etag != null) {
            get.setHeader("If-None-Match", etag);
        }
        HttpResponse response = api.execute(get);
        if (response.getStatusLine().getStatusCode() != 200) {
            return new DropBoxFileResult(null, DropBoxApi.readJson(response).optString("error", response.getStatusLine().toString()));
        }
        return new DropBoxFileResult(response.getEntity().getContent(), null);
    }

    /** Uploads the file into the folder dir under its own name; 1 when stored, 0 otherwise. */
    public int putFile(String root, String dir, File file) throws IOException {
        HttpPost post = new HttpPost(api.contentUrl("/files/" + root + dir));
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new FileBody(file));
        post.setEntity(entity);
        HttpResponse response = api.execute(post);
        EntityUtils.consume(response.getEntity());
        return response.getStatusLine().getStatusCode() == 200 ? 1 : 0;
    }
}
