/*
 * Builds, sends and reads one HTTP call, leaving either a response or an exception on the object
 * for the caller to inspect. Subclasses supply the path, method, params and body. send resolves
 * the base URL and calls perform, which assembles the query, opens the connection, writes a POST
 * body and parses the reply as JSON. The listener is only stored here and handed out by
 * getListener.
 */
package garteto.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

import garteto.api.RequestListener;

/**
 * One call of the /service API: a path under the base URL, a method, query parameters and a JSON
 * body. Parameters go into the query string, objects and arrays as JSON text; a POST sends the
 * body as JSON, a GET puts the body's keys into the query as well.
 */
public abstract class ApiRequest {
    private final RequestListener listener;
    private ApiResponse response;
    private Exception error;

    public ApiRequest(RequestListener listener) {
        this.listener = listener;
    }

    public abstract String buildUrl();

    public abstract HttpMethod getMethod();

    public JSONObject getBody() {
        return new JSONObject();
    }

    public JSONObject getParams() {
        return new JSONObject();
    }

    public RequestListener getListener() {
        return this.listener;
    }

    public ApiResponse getResponse() {
        return this.response;
    }

    public Exception getError() {
        return this.error;
    }

    /**
     * Sends the request to the API of the given environment and keeps the reply, or the failure
     * when there is no JSON reply.
     */
    public void send(Environment2 environment) {
        // Any failure, including a reply that is not JSON, is kept in error instead of being
        // thrown; response then stays as it was.
        try {
            this.response = perform(environment.getBaseUrl());
        } catch (Exception e) {
            this.error = e;
        }
    }

    private ApiResponse perform(String baseUrl) throws Exception {
        JSONObject body = getBody();
        StringBuilder query = new StringBuilder();
        appendQuery(query, getParams());
        // A GET carries no body, so the body's keys go into the query after the params.
        if (getMethod() == HttpMethod.GET) {
            appendQuery(query, body);
        }
        // For example, params {"q":"a b"} give the suffix "?q=a+b", since URLEncoder encodes a
        // space as a plus.
        String url = baseUrl + buildUrl() + (query.length() > 0 ? "?" + query : "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(getMethod().name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            if (getMethod() == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // A status of 400 or above is read from the error stream, so an API error with a JSON
            // body still yields a response rather than an exception.
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            // A blank reply becomes an empty JSON object; the result count passed here is always
            // 1.
            return new ApiResponse(text.trim().length() == 0 ? new JSONObject() : new JSONObject(text), text, status, 1);
        } finally {
            // Runs on every path, including a failed parse.
            connection.disconnect();
        }
    }

    private static void appendQuery(StringBuilder query, JSONObject values) throws Exception {
        for (Iterator<String> keys = values.keys(); keys.hasNext();) {
            String key = keys.next();
            if (query.length() > 0) {
                query.append('&');
            }
            // String.valueOf turns nested objects and arrays into their JSON text before encoding.
            query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(values.get(key)), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            // getErrorStream can return null when there is no body, and that reads as an empty
            // reply.
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getMethod() + " " + buildUrl();
    }
}
