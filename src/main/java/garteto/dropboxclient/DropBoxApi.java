/*
 * Builds Dropbox v0 URLs and signed connections for DropBoxSession. apiUrl and contentUrl pick the
 * host, buildPath encodes the path and query, and open signs the connection. status or readJson
 * then send the request and read the answer. The config is shared with the session, and a failure
 * to reach the server is written into its error field.
 */
package garteto.dropboxclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLEncoder;

import oauth.signpost.exception.OAuthException;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Dropbox v0 REST API: builds its URLs ("/0/..." on the API or the content host) and opens
 * each request signed with the app's and the user's keys.
 */
public class DropBoxApi {
    /**
     * Placed in front of every path as its first segment, "/0".
     */
    static final int API_VERSION = 0;

    private final DropboxConfig config;
    private final AppCredentials credentials;

    public DropBoxApi(DropboxConfig authenticator, AppCredentials credentials) throws IOException, OAuthException {
        this.config = authenticator;
        this.credentials = credentials;
    }

    /** The scheme of the plain-port calls; a config on port 443 is reached over https. */
    public static String getScheme() {
        return "http";
    }

    public static String buildUrl(String scheme, String host, int port, String path) {
        return scheme + "://" + host + ":" + port + path;
    }

    /**
     * "/thumbnails/dropbox/a b.jpg", version 0 and {"size","medium"} give
     * "/0/thumbnails/dropbox/a%20b.jpg?size=medium". Params are name, value pairs; null values are left out.
     */
    public static String buildPath(String path, int version, Object[] params) {
        StringBuilder out = new StringBuilder("/").append(version);
        try {
            // Empty segments from leading, trailing or doubled slashes are dropped, so "//a//b/"
            // gives "/0/a/b".
            for (String segment : path.split("/")) {
                if (segment.length() > 0) {
                    out.append('/').append(encode(segment));
                }
            }
            char separator = '?';
            // An odd last name with no value is skipped; values go through String.valueOf, so true
            // gives "true" and 25 gives "25".
            for (int i = 0; params != null && i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    out.append(separator).append(encode(String.valueOf(params[i]))).append('=').append(encode(String.valueOf(params[i + 1])));
                    separator = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is never reached.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        // URLEncoder does form encoding, which turns spaces into "+"; these become "%20" for use
        // in URL paths, while a literal plus is already "%2B" and stays as it is.
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    /** An Apache client for one request; it goes through the proxy the system's settings name, if any. */
    public static HttpClient getClient() {
        // A new client on every call.
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return client;
    }

    String apiUrl(String path, Object... params) {
        return url(config.server, path, params);
    }

    String contentUrl(String path, Object... params) {
        return url(config.contentServer, path, params);
    }

    private String url(String host, String path, Object[] params) {
        // Port 443 always means https; every other port uses getScheme.
        return buildUrl(config.port == 443 ? "https" : getScheme(), host, config.port, buildPath(path, API_VERSION, params));
    }

    /** Opens the request and signs it; a body, if any, is written by the caller. */
    HttpURLConnection open(String method, String url, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (contentType != null) {
            // Output is turned on only when a body will follow, which the caller then writes.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
        }
        try {
            // Adds the OAuth header; this must come before anything connects, because request
            // headers can't be set on an open connection.
            credentials.sign(connection);
        } catch (OAuthException e) {
            throw new IOException(e);
        }
        return connection;
    }

    /** The status of the request; a failure to reach the server is also noted in the config's error. */
    int status(HttpURLConnection connection) throws IOException {
        try {
            // Sends the request if it has not been sent yet; later calls return the same code.
            return connection.getResponseCode();
        } catch (IOException e) {
            config.error = e.getMessage();
            throw e;
        }
    }

    /** The answer's JSON body, an error's too; a body that is not JSON is an IOException. */
    JSONObject readJson(HttpURLConnection connection) throws IOException {
        int status = status(connection);
        // Error answers are read from the error stream, which can be null; the body is then empty
        // and fails as not JSON.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in == null ? -1 : in.read(buffer); n != -1; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        if (in != null) {
            in.close();
        }
        try {
            return new JSONObject(body.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException("Not JSON: " + status + " " + connection.getResponseMessage());
        }
    }
}
