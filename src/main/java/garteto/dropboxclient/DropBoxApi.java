package garteto.dropboxclient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oauth.signpost.exception.OAuthException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Dropbox v0 REST API: builds its URLs ("/0/..." on the API or the content host), signs each
 * request and runs it on the one shared HTTP client.
 */
public class DropBoxApi {
    static final int API_VERSION = 0;
    private static HttpClient client;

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
            for (String segment : path.split("/")) {
                if (segment.length() > 0) {
                    out.append('/').append(encode(segment));
                }
            }
            char separator = '?';
            for (int i = 0; params != null && i + 1 < params.length; i += 2) {
                if (params[i + 1] != null) {
                    out.append(separator).append(encode(String.valueOf(params[i]))).append('=').append(encode(String.valueOf(params[i + 1])));
                    separator = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    /** Thumbnail threads run side by side, so the client keeps several connections per host. */
    public static synchronized HttpClient getClient() {
        if (client == null) {
            client = HttpClientBuilder.create().setMaxConnPerRoute(20).setMaxConnTotal(40).build();
        }
        return client;
    }

    String apiUrl(String path, Object... params) {
        return url(config.server, path, params);
    }

    String contentUrl(String path, Object... params) {
        return url(config.contentServer, path, params);
    }

    private String url(String host, String path, Object[] params) {
        return buildUrl(config.port == 443 ? "https" : getScheme(), host, config.port, buildPath(path, API_VERSION, params));
    }

    /** Signs and runs the request. A failure to reach the server is also noted in the config's error. */
    HttpResponse execute(HttpUriRequest request) throws IOException {
        try {
            credentials.sign(request);
            return getClient().execute(request);
        } catch (OAuthException e) {
            config.error = e.getMessage();
            throw new IOException(e);
        } catch (IOException e) {
            config.error = e.getMessage();
            throw e;
        }
    }

    /** The response's JSON body; a body that is not JSON is an IOException. */
    static JSONObject readJson(HttpResponse response) throws IOException {
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new IOException("Not JSON: " + response.getStatusLine());
        }
    }
}
