/*
 * Turns a request into fields. form decodes query or url-encoded pairs, and fields lays the body's
 * pairs over the query's, so the body wins on a duplicate name. multipart splits on the boundary
 * and keeps raw bytes by reading the body as ISO-8859-1. oauthToken pulls the token out of the
 * Authorization header.
 */
package picsin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub helper of the Dropbox, Tumblr and Twitter replacements: a request's query, form and
 * multipart fields, and the OAuth token it was signed with.
 */
final class FormData {
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
    private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    /** One field of a multipart body: its bytes and, for a file, its file name. */
    static class Part {
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private FormData() {
    }

    /** "a=1&b=x%20y" gives {a=1, b=x y}. */
    static Map<String, String> form(String raw) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /** The query's fields and those of a form body. */
    static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            fields.putAll(form(new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        return fields;
    }

    /** The fields of a multipart/form-data body, by name. */
    static Map<String, Part> multipart(byte[] raw, String contentType) {
        Map<String, Part> parts = new HashMap<String, Part>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(boundary); at >= 0;) {
            int headers = at + boundary.length() + 2;
            int body = text.indexOf("\r\n\r\n", headers);
            int next = text.indexOf("\r\n" + boundary, headers);
            if (body < 0 || next < 0) {
                break;
            }
            Matcher name = DISPOSITION.matcher(text.substring(headers, body));
            if (name.find()) {
                Part part = new Part();
                part.fileName = name.group(2);
                part.data = text.substring(body + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name.group(1), part);
            }
            at = next + 2;
        }
        return parts;
    }

    /** The oauth_token of the request's OAuth Authorization header, or null. */
    static String oauthToken(HttpExchange exchange) throws UnsupportedEncodingException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher token = OAUTH_TOKEN.matcher(header == null ? "" : header);
        return token.find() ? URLDecoder.decode(token.group(1), "UTF-8") : null;
    }
}
