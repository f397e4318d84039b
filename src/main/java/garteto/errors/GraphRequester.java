/*
 * Sends Graph API calls for one session. request starts a GraphRequestThread, which calls send and
 * passes the reply body or the IOException to the listener on that thread. send adds the session's
 * token while the session is valid and returns error replies as well, so callers parse them with
 * JsonUtil.parseJson. logout does no network work.
 */
package garteto.errors;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Runs Graph API requests for a session on background threads and hands each reply to its listener. */
public class GraphRequester {
    static final String GRAPH_URL = "https://graph.facebook.com/";

    final FacebookSession session;

    public GraphRequester(FacebookSession session) {
        this.session = session;
    }

    /**
     * Shorthand for a GET with no parameters and a null state.
     */
    public void request(String graphPath, BaseRequestListener listener) {
        request(graphPath, new Bundle(), "GET", listener, null);
    }

    public void request(String graphPath, Bundle parameters, BaseRequestListener listener) {
        request(graphPath, parameters, "GET", listener, null);
    }

    /** The listener hears on the request's own thread; state is handed back unchanged. */
    public void request(String graphPath, Bundle parameters, String httpMethod, BaseRequestListener listener, Object state) {
        new GraphRequestThread(this, graphPath, parameters, httpMethod, listener, state).start();
    }

    /** Signs out on this device only: the cookies and the session's token go, then the listener hears. */
    public void logout(Context context, BaseRequestListener listener) {
        JsonUtil.clearCookies(context);
        session.setAccessToken(null);
        session.setAccessExpires(0);
        // The listener hears at once, on the caller's thread, with the reply "true".
        listener.onComplete("true", null);
    }

    /** GETs with the parameters in the query, POSTs them as a form; an error reply's body is returned too. */
    String send(String graphPath, Bundle parameters, String httpMethod) throws IOException {
        // Works on a copy, so the caller's bundle does not gain format and access_token.
        Bundle params = new Bundle(parameters);
        params.putString("format", "json");
        if (session.isSessionValid()) {
            params.putString("access_token", session.getAccessToken());
        }
        StringBuilder query = new StringBuilder();
        // Each key and value is URL-encoded in the bundle's key order, and String.valueOf turns a
        // null value into the text "null": {fields: "id,name"} adds fields=id%2Cname.
        for (String key : params.keySet()) {
            query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        // Any method other than POST, DELETE included, is sent as the connection's default GET,
        // with the query in the URL.
        boolean post = "POST".equals(httpMethod);
        URL url = new URL(GRAPH_URL + graphPath + (post ? "" : "?" + query));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // Codes of 400 and up are read from the error stream, so the error JSON reaches the
            // listener.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs whether the read succeeds or throws.
            connection.disconnect();
        }
    }
}
