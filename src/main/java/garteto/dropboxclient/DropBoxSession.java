package garteto.dropboxclient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpParameters;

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
     * Trades e-mail and password, posted as a signed form, for the user's access token. The
     * returned config holds status 1 and the token, 0 when the server refused the pair, or 2 and
     * the error when it failed.
     */
    public DropboxConfig login(DropboxConfig config, String email, String password) {
        try {
            AppCredentials credentials = new AppCredentials(config);
            HttpParameters form = new HttpParameters();
            form.put("email", email, true);
            form.put("password", password, true);
            credentials.setAdditionalParameters(form);
            DropBoxApi login = new DropBoxApi(config, credentials);
            HttpURLConnection connection = login.open("POST", login.apiUrl("/token"), null);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write((form.getAsQueryString("email") + "&" + form.getAsQueryString("password")).getBytes("UTF-8"));
            out.close();
            JSONObject json = login.readJson(connection);
            int code = connection.getResponseCode();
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
        HttpURLConnection connection = api.open("GET", api.apiUrl("/account/info"), null);
        JSONObject json = api.readJson(connection);
        return new AccountInfo(connection.getResponseCode(), json);
    }

    /** The entry at root and path; with list set, a folder comes with its contents. */
    public DropboxEntry getMetadata(String root, String path, int fileLimit, String hash, boolean list) throws IOException {
        String url = api.apiUrl("/metadata/" + root + path, "file_limit", fileLimit > 0 ? fileLimit : null, "hash", hash, "list", list);
        return new DropboxEntry(api.readJson(api.open("GET", url, null)));
    }

    /** Opens the file's bytes on the content host; an etag asks only for a newer version. */
    public DropBoxFileResult getFile(String root, String path, String etag) throws IOException {
        HttpURLConnection connection = api.open("GET", api.contentUrl("/files/" + root + path), null);
        if (etag != null) {
            connection.setRequestProperty("If-None-Match", etag);
        }
        if (api.status(connection) != 200) {
            return new DropBoxFileResult(null, api.readJson(connection).optString("error", connection.getResponseMessage()));
        }
        return new DropBoxFileResult(connection.getInputStream(), null);
    }

    /** Uploads the file into the folder dir under its own name; 1 when stored, 0 otherwise. */
    public int putFile(String root, String dir, File file) throws IOException {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new FileBody(file));
        HttpURLConnection connection = api.open("POST", api.contentUrl("/files/" + root + dir), entity.getContentType().getValue());
        OutputStream out = connection.getOutputStream();
        entity.writeTo(out);
        out.close();
        int status = api.status(connection);
        connection.disconnect();
        return status == 200 ? 1 : 0;
    }
}
