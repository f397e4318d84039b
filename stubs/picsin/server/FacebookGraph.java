package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: Facebook (graph.facebook.com and api.facebook.com). The Graph calls the app makes (me and
 * a user, albums and their creation, an album's photos, photo upload with tags, photos a user is
 * tagged in, wall posts, the news feed, likes, pictures), the FQL friends query, and a sign-in
 * stand-in (/oauth/authorize) that hands the signed-in user a token through the fbconnect://
 * redirect. Users, friendships, likes, albums, photos, tags and posts are kept in memory; addUser,
 * befriend, like and signInAs set a test's scene. Every id is a number from 100000000000001 on, so
 * the Graph's id paths all fall under one prefix.
 */
public class FacebookGraph implements HttpHandler {
    static final String ID_PREFIX = "/100000";
    static final String[] PATHS = {"/me", "/oauth/authorize", "/method/fql.query", ID_PREFIX};
    static final String GRAPH = "https://graph.facebook.com/";
    static final String TOKEN_ERROR = "Error validating access token: the session is invalid or the user logged out.";
    /** Wall posts a user may make in one run of the server before Facebook's limit answers. */
    static final int FEED_LIMIT = 25;

    /** A user, an album, a photo or a post: its fields as the Graph shows them, plus what it keeps aside. */
    public static class Node {
        public final JSONObject fields = new JSONObject();
        public String owner;
        public String album;
        public byte[] data;
        public final List<String> tags = new ArrayList<String>();
        final List<JSONObject> tagObjects = new ArrayList<JSONObject>();
        long created;
    }

    /** A Graph error reply. */
    static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    private static final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
    private static final Map<String, List<String>> friends = new HashMap<String, List<String>>();
    private static final Map<String, List<String>> likes = new HashMap<String, List<String>>();
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final Map<String, Integer> posted = new HashMap<String, Integer>();
    private static String signInUser = null;
    private static long next = 100000000000001L;

    static void mount(HttpServer http) {
        for (String path : PATHS) {
            http.createContext(path, new FacebookGraph());
        }
    }

    /** Adds a user; the first one added is the one the sign-in signs in. Returns the id. */
    public static synchronized String addUser(String name, String email) {
        Node user = node(null);
        String id = user.fields.optString("id");
        put(user.fields, "name", name);
        put(user.fields, "email", email);
        put(user.fields, "link", "http://www.facebook.com/profile.php?id=" + id);
        friends.put(id, new ArrayList<String>());
        likes.put(id, new ArrayList<String>());
        if (signInUser == null) {
            signInUser = id;
        }
        return id;
    }

    public static synchronized void befriend(String a, String b) {
        friends.get(a).add(b);
        friends.get(b).add(a);
    }

    /** The user likes the page (or app) with this id. */
    public static synchronized void like(String user, String pageId) {
        likes.get(user).add(pageId);
    }

    /** The user the next sign-in signs in. */
    public static synchronized void signInAs(String user) {
        signInUser = user;
    }

    /** A new token of the user's for the app, as a sign-in would hand out. */
    public static synchronized String tokenFor(String user, String appId) {
        String token = "T" + appId + "." + (next++);
        tokens.put(token, user);
        return token;
    }

    /** The album, photo, post or user with this id, or null. */
    public static synchronized Node get(String id) {
        return nodes.get(id);
    }

    /** The albums, photos or posts (kind) whose owner, album or wall (key) is id, newest first. */
    public static synchronized List<Node> list(String kind, String id) {
        List<Node> found = new ArrayList<Node>();
        for (Node node : nodes.values()) {
            boolean match = kind.equals("album") ? node.album == null && node.fields.has("count") && id.equals(node.owner)
                    : kind.equals("photo") ? id.equals(node.album)
                    : node.fields.has("to") && id.equals(node.fields.optJSONObject("to").optString("id"));
            if (match) {
                found.add(0, node);
            }
        }
        return found;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = PlacesApi.params(exchange);
        synchronized (FacebookGraph.class) {
            try {
                if (path.equals("/oauth/authorize")) {
                    signIn(exchange, params);
                    return;
                }
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                byte[] body = ApiServer.readAll(exchange.getRequestBody());
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                } else if (type.startsWith("multipart/form-data")) {
                    params.putAll(multipart(type, body));
                }
                // A token is only mapped to its user; its app, expiry and granted permissions are
                // never checked, unlike Facebook.
                String user = tokens.get(params.get("access_token"));
                if (path.equals("/method/fql.query")) {
                    fql(exchange, user, params.get("query"));
                } else if (path.endsWith("/picture")) {
                    picture(exchange, path.substring(1, path.length() - 8));
                } else {
                    if (user == null) {
                        throw new Fail(TOKEN_ERROR);
                    }
                    String[] parts = path.substring(1).split("/");
                    String id = parts[0].equals("me") ? user : parts[0];
                    Object reply = graph(user, id, parts.length > 1 ? parts[1] : "", "POST".equals(exchange.getRequestMethod()), params);
                    ApiServer.reply(exchange, 200, "application/json; charset=utf-8", String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
                }
            } catch (Fail f) {
                JSONObject error = new JSONObject();
                put(error, "message", f.getMessage());
                put(error, "type", "OAuthException");
                ApiServer.reply(exchange, 400, put(new JSONObject(), "error", error));
            } catch (JSONException e) {
                ApiServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The stand-in for Facebook's sign-in dialog: the user signed in at once, or a denial when nobody can be. */
    private static void signIn(HttpExchange exchange, Map<String, String> params) throws IOException {
        String redirect = params.get("redirect_uri");
        if (signInUser == null) {
            redirect += "?error=access_denied&error_reason=user_denied";
        } else {
            redirect += "#access_token=" + tokenFor(signInUser, params.get("client_id")) + "&expires_in=0";
        }
        exchange.getResponseHeaders().set("Location", redirect);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static Object graph(String user, String id, String edge, boolean post, Map<String, String> p) throws Fail, JSONException {
        Node target = nodes.get(id);
        if (target == null) {
            throw new Fail("(#803) Some of the aliases you requested do not exist: " + id);
        }
        boolean isUser = friends.containsKey(id);
        if (edge.equals("") && !post) {
            JSONObject shown = new JSONObject(target.fields.toString());
            if (isUser && !id.equals(user)) {
                shown.remove("email");
            }
            return shown;
        }
        String owner = isUser ? id : target.owner;
        // Visibility comes down to ownership or friendship alone; Facebook's privacy settings and
        // permissions play no part here.
        if (!user.equals(owner) && !friends.get(user).contains(owner)) {
            throw new Fail("(#210) User not visible");
        }
        if (edge.equals("albums") && isUser) {
            if (post) {
                if (!id.equals(user)) {
                    throw new Fail("(#200) Permissions error");
                }
                return idOf(album(user, p.get("name"), p.get("message")));
            }
            return page(list("album", id), p, false);
        }
        if (edge.equals("photos") && post) {
            String album = isUser ? appAlbum(user, p.get("access_token")) : id;
            return idOf(upload(user, album, p));
        }
        if (edge.equals("photos") && isUser) {
            List<Node> tagged = new ArrayList<Node>();
            for (Node node : nodes.values()) {
                if (node.tags.contains(id)) {
                    tagged.add(0, node);
                }
            }
            return page(tagged, p, true);
        }
        if (edge.equals("photos")) {
            return page(list("photo", id), p, false);
        }
        if (edge.equals("feed") && isUser && post) {
            return idOf(post(user, id, p));
        }
        if (edge.equals("feed") && isUser) {
            return page(list("post", id), p, false);
        }
        if (edge.equals("home") && isUser) {
            List<Node> stories = new ArrayList<Node>();
            for (Node node : nodes.values()) {
                String from = node.fields.has("from") ? node.fields.getJSONObject("from").getString("id") : null;
                if (from != null && node.fields.has("type") && friends.get(id).contains(from)) {
                    stories.add(0, node);
                }
            }
            return page(stories, p, false);
        }
        if (edge.equals("likes") && isUser) {
            JSONArray data = new JSONArray();
            for (String page : likes.get(id)) {
                // Each like shows only its id, where Facebook's likes list also gives the page's
                // name, category and created_time.
                data.put(put(new JSONObject(), "id", page));
            }
            return put(new JSONObject(), "data", data);
        }
        throw new Fail("(#100) Unknown path components: /" + edge);
    }

    /** The newest "limit" nodes (25 by default); with paging, "until" (a creation number) starts the page. */
    private static JSONObject page(List<Node> list, Map<String, String> p, boolean paging) throws JSONException {
        int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 25;
        // since is never read, and until is a creation number rather than the Unix time Facebook's
        // paging uses; only tagged-photo lists get paging links, always aimed at me/photos.
        long until = p.containsKey("until") && p.get("until").length() > 0 ? Long.parseLong(p.get("until")) : Long.MAX_VALUE;
        JSONArray data = new JSONArray();
        long first = 0, last = 0;
        for (Node node : list) {
            if (node.created <= until && data.length() < limit) {
                data.put(node.fields);
                first = first == 0 ? node.created : first;
                last = node.created;
            }
        }
        JSONObject reply = put(new JSONObject(), "data", data);
        if (paging && data.length() > 0) {
            JSONObject links = new JSONObject();
            put(links, "previous", GRAPH + "me/photos?limit=" + limit + "&since=" + first);
            put(links, "next", GRAPH + "me/photos?limit=" + limit + "&until=" + (last - 1));
            put(reply, "paging", links);
        }
        return reply;
    }

    private static Node album(String user, String name, String message) {
        Node album = node(user);
        put(album.fields, "name", name);
        put(album.fields, "description", message);
        put(album.fields, "link", "http://www.facebook.com/album.php?aid=" + album.fields.optString("id"));
        put(album.fields, "count", 0);
        return album;
    }

    /** The album of the app the token was signed in for; made on its first upload. */
    private static String appAlbum(String user, String token) {
        // The album name is built from the app id inside the token, whereas Facebook names an
        // app's album after the app's name.
        String name = token.substring(1, token.lastIndexOf('.')) + " Photos";
        for (Node album : list("album", user)) {
            if (name.equals(album.fields.optString("name"))) {
                return album.fields.optString("id");
            }
        }
        return album(user, name, null).fields.optString("id");
    }

    /** Stores the uploaded file with its caption and tags; a tag must name the uploader or a friend. */
    private static Node upload(String user, String album, Map<String, String> p) throws Fail, JSONException {
        Node target = nodes.get(album);
        if (!target.fields.has("count") || !user.equals(target.owner)) {
            throw new Fail("(#120) Invalid album id");
        }
        String file = null;
        for (String key : p.keySet()) {
            if (key.startsWith("file:")) {
                file = key;
            }
        }
        if (file == null) {
            throw new Fail("(#324) Requires upload file");
        }
        JSONArray tags = new JSONArray(p.containsKey("tags") ? p.get("tags") : "[]");
        for (int i = 0; i < tags.length(); i++) {
            String uid = tags.getJSONObject(i).getString("tag_uid");
            if (!uid.equals(user) && !friends.get(user).contains(uid)) {
                throw new Fail("(#100) Invalid tag for user " + uid);
            }
        }
        Node photo = node(user);
        String id = photo.fields.optString("id");
        photo.album = album;
        photo.data = p.get(file).getBytes(StandardCharsets.ISO_8859_1);
        // Photos get no created_time, link, width, height or images, which Facebook's photo
        // objects carry.
        put(photo.fields, "from", from(user));
        put(photo.fields, "name", p.get("message"));
        put(photo.fields, "source", GRAPH + id + "/picture");
        put(photo.fields, "picture", GRAPH + id + "/picture?type=thumbnail");
        put(photo.fields, "type", "photo");
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            photo.tags.add(tag.getString("tag_uid"));
            JSONObject shown = new JSONObject();
            put(shown, "id", tag.getString("tag_uid"));
            put(shown, "name", nodes.get(tag.getString("tag_uid")).fields.optString("name"));
            put(shown, "x", tag.opt("x"));
            put(shown, "y", tag.opt("y"));
            photo.tagObjects.add(shown);
        }
        put(photo.fields, "tags", put(new JSONObject(), "data", new JSONArray(photo.tagObjects)));
        put(target.fields, "count", target.fields.optInt("count") + 1);
        return photo;
    }

    private static Node post(String user, String wall, Map<String, String> p) throws Fail {
        int count = posted.containsKey(user) ? posted.get(user) : 0;
        if (count >= FEED_LIMIT) {
            throw new Fail("(#341) Feed action request limit reached");
        }
        posted.put(user, count + 1);
        Node post = node(user);
        nodes.remove(post.fields.optString("id"));
        put(post.fields, "id", wall + "_" + post.fields.optString("id"));
        nodes.put(post.fields.optString("id"), post);
        // Posts likewise get no created_time or updated_time, unlike the Graph's.
        put(post.fields, "from", from(user));
        put(post.fields, "to", from(wall));
        for (String key : new String[] {"message", "picture", "source", "link", "name", "caption", "description"}) {
            put(post.fields, key, p.get(key));
        }
        put(post.fields, "type", p.containsKey("link") ? "link" : p.containsKey("picture") ? "photo" : "status");
        return post;
    }

    /** FQL: the friends query, "SELECT <fields of user> FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me())". */
    private static void fql(HttpExchange exchange, String user, String query) throws IOException, JSONException {
        Matcher m = Pattern.compile("SELECT (.+) FROM user WHERE uid IN \\(SELECT uid1 FROM friend WHERE uid2=me\\(\\)\\)").matcher(String.valueOf(query).trim());
        Object reply;
        if (user == null) {
            reply = put(put(new JSONObject(), "error_code", 190), "error_msg", "Invalid OAuth 2.0 Access Token");
        } else if (!m.matches()) {
            reply = put(put(new JSONObject(), "error_code", 601), "error_msg", "Parser error: unexpected query");
        } else {
            JSONArray rows = new JSONArray();
            for (String friend : friends.get(user)) {
                JSONObject row = new JSONObject();
                for (String field : m.group(1).split(",\\s*")) {
                    // Any field other than uid and pic_square is read from the friend's stored
                    // fields; one they lack gives null, which put drops, so the row just leaves it
                    // out where FQL would give a value or an error.
                    put(row, field, field.equals("uid") ? friend : field.equals("pic_square") ? GRAPH + friend + "/picture?type=square"
                            : nodes.get(friend).fields.opt(field));
                }
                rows.put(row);
            }
            reply = rows;
        }
        ApiServer.reply(exchange, 200, "application/json; charset=utf-8", String.valueOf(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** A photo's own bytes; nothing else has a picture here. */
    private static void picture(HttpExchange exchange, String id) throws IOException {
        // Users and albums get a 404 here, whereas Facebook redirects their /picture to an image;
        // the type parameter is ignored, so a thumbnail is the full upload, always sent as
        // image/jpeg.
        Node node = nodes.get(id);
        if (node == null || node.data == null) {
            ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            ApiServer.reply(exchange, 200, "image/jpeg", node.data);
        }
    }

    private static Node node(String owner) {
        Node node = new Node();
        node.owner = owner;
        node.created = next++;
        String id = String.valueOf(node.created);
        put(node.fields, "id", id);
        nodes.put(id, node);
        return node;
    }

    private static JSONObject from(String user) {
        JSONObject from = new JSONObject();
        put(from, "id", user);
        put(from, "name", nodes.get(user).fields.optString("name"));
        return from;
    }

    private static JSONObject idOf(Node node) {
        return put(new JSONObject(), "id", node.fields.optString("id"));
    }

    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.length() == 0 ? new String[0] : body.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** The parts of a multipart body by name; a file part is kept as "file:<name>" in ISO-8859-1, byte for byte. */
    static Map<String, String> multipart(String type, byte[] body) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> parts = new HashMap<String, String>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head > 0 && name > 0 && name < head) {
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                int end = part.endsWith("\r\n") ? part.length() - 2 : part.length();
                String value = part.substring(head + 4, end);
                if (part.substring(0, head).contains("filename=")) {
                    parts.put("file:" + key, value);
                } else {
                    parts.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        return parts;
    }
}
