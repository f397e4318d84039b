/*
 * Takes only POST, and checks the e-mail and password against the in-memory map on every call. It
 * answers authenticate with a fixed tumblelog whose name is the part of the e-mail before the @.
 */
package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub: Tumblr's v1 API (www.tumblr.com). /api/authenticate checks a known user's e-mail and
 * password (a sign-in stand-in); /api/write takes a multipart photo post from them (type "photo"
 * with its "data" file, caption, tags ...) and answers 201 with the new post's id. Users
 * (addUser) and posts (posts) are kept in memory.
 */
public class TumblrApi implements HttpHandler {
    static final String PATH = "/api/";
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final List<Post> posts = new ArrayList<Post>();

    /** A post as it was written. */
    public static class Post {
        public long id;
        public String email, type, caption, tags, link, group;
        public boolean isPrivate;
        public byte[] data;
    }

    static void mount(HttpServer http) {
        http.createContext(PATH, new TumblrApi());
    }

    public static synchronized void addUser(String email, String password) {
        passwords.put(email, password);
    }

    public static synchronized List<Post> posts() {
        return new ArrayList<Post>(posts);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        if (!exchange.getRequestMethod().equals("POST")) {
            text(exchange, 405, "POST only.");
        } else if (call.equals("authenticate")) {
            Map<String, String> fields = FormData.fields(exchange);
            if (!signedIn(fields.get("email"), fields.get("password"))) {
                text(exchange, 403, "Invalid credentials.");
            } else {
                String name = fields.get("email").substring(0, fields.get("email").indexOf('@'));
                ApiServer.reply(exchange, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tumblr version=\"1.0\"><user default-post-format=\"html\" can-upload-audio=\"0\" can-upload-video=\"0\"/><tumblelog title=\""
                        + name + "\" is-admin=\"1\" name=\"" + name + "\" url=\"http://" + name + ".tumblr.com/\" type=\"public\"/></tumblr>").getBytes("UTF-8"));
            }
        } else if (call.equals("write")) {
            write(exchange);
        } else {
            text(exchange, 404, "Not found.");
        }
    }

    private static void write(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, FormData.Part> parts = new HashMap<String, FormData.Part>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parts = FormData.multipart(ApiServer.readAll(exchange.getRequestBody()), contentType);
        } else {
            for (Map.Entry<String, String> field : FormData.fields(exchange).entrySet()) {
                FormData.Part part = new FormData.Part();
                part.data = field.getValue().getBytes("UTF-8");
                parts.put(field.getKey(), part);
            }
        }
        String email = text(parts, "email");
        if (!signedIn(email, text(parts, "password"))) {
            text(exchange, 403, "Invalid credentials.");
            return;
        }
        Post post = new Post();
        post.email = email;
        post.type = text(parts, "type");
        post.caption = text(parts, "caption");
        post.tags = text(parts, "tags");
        post.link = text(parts, "link");
        post.group = text(parts, "group");
        post.isPrivate = "1".equals(text(parts, "private"));
        post.data = parts.containsKey("data") ? parts.get("data").data : null;
        // Only photo posts are taken here, whereas Tumblr's v1 write call also took other post
        // types such as regular, link and quote.
        if (!"photo".equals(post.type)) {
            text(exchange, 400, "Invalid post type.");
            return;
        }
        // A photo post given by a source URL instead of uploaded data is refused here, whereas
        // Tumblr's v1 write call accepted either.
        if (post.data == null || post.data.length == 0) {
            text(exchange, 400, "Requires either source or data.");
            return;
        }
        synchronized (TumblrApi.class) {
            post.id = 1000 + posts.size();
            posts.add(post);
        }
        text(exchange, 201, String.valueOf(post.id));
    }

    private static synchronized boolean signedIn(String email, String password) {
        return email != null && password != null && password.equals(passwords.get(email));
    }

    private static String text(Map<String, FormData.Part> parts, String name) {
        return parts.containsKey(name) ? parts.get(name).text() : null;
    }

    private static void text(HttpExchange exchange, int status, String message) throws IOException {
        ApiServer.reply(exchange, status, "text/plain; charset=utf-8", message.getBytes("UTF-8"));
    }
}
