/*
 * Keeps the whole gallery in static maps shared by every request, guarded by the class lock.
 * handle first builds one parameter map from the query plus a url-encoded or multipart body; any
 * multipart part with a file name becomes the uploaded picture. It then serves a picture, the JSON
 * or JSONP item list, or one of the item, user and membox calls chosen by path. sender records the
 * user object each call sends, and userJson later copies it into items, activities and memboxes.
 * Uploads, likes and comments append activities that /users/{id}/activity filters. One counter
 * numbers items, feedback and memboxes.
 */
package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: the online gallery's host, gallery.example. Items with their likes, comments and reports, the
 * users it has seen with their albums and activity, memboxes, the multipart upload
 * (//gallery/upload_response.php) and the pictures (/gallery/data/, /items/{id}/orig and the item's
 * address /items/{id}, as photoshare.example/items/{id}), in memory. The
 * gallery pages list items with GET /items/list (sort, category, user, album, users, offset, limit,
 * safe, callback), answered as JSONP when a callback is named. Replies are {error:0, ...} or
 * {error:1, message}.
 */
public class GalleryHost implements HttpHandler {
    static final String DATA = "http://gallery.example/gallery/data/";
    private static final Pattern ITEM = Pattern.compile("/items/(\\d+)(?:/(json|hide_comment|delete|report|update|tag|publish|orig))?/?");
    private static final Pattern USER = Pattern.compile("/users/(\\d+)(/tags|/activity)?/?");
    private static final Pattern MEMBOX = Pattern.compile("/membox/(user/(\\d+)|create|additem|remove|update|share|removeitem|(\\d+))/?");

    /** One uploaded picture and what was said about it. */
    static class Item {
        int id;
        int userId;
        String album = "";
        String title = "";
        String category = "photo";
        String tags = "";
        int publish;
        int license;
        int contentRating;
        JSONObject location = new JSONObject();
        String created;
        byte[] picture;
        int views;
        final List<JSONObject> comments = new ArrayList<JSONObject>();
        final List<JSONObject> rates = new ArrayList<JSONObject>();
        final Set<Integer> reporters = new HashSet<Integer>();
    }

    /** A membox: a named set of items with its owner and the users it is shared with. */
    static class Membox {
        int id;
        int owner;
        String name;
        int visible;
        /** Member id to permission: 1 may add items, 0 may only look. */
        final Map<Integer, Integer> members = new LinkedHashMap<Integer, Integer>();
        final List<int[]> items = new ArrayList<int[]>();
    }

    private static final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
    private static final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    private static final Map<Integer, Membox> memboxes = new LinkedHashMap<Integer, Membox>();
    private static final List<JSONObject> activities = new ArrayList<JSONObject>();
    private static int nextId = 1;

    static void mount(HttpServer http) {
        GalleryHost host = new GalleryHost();
        for (String path : new String[] {"/items/", "/users/", "/membox/", "/gallery/", "//gallery/", "/items.php", "/upload_response.php"}) {
            http.createContext(path, host);
        }
    }

    /** Empties the gallery. */
    public static synchronized void clear() {
        items.clear();
        users.clear();
        memboxes.clear();
        activities.clear();
    }

    /** The items' JSON as /items/{id}/json gives it, newest first. */
    public static synchronized List<JSONObject> listItems() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Item item : items.values()) {
            list.add(0, itemJson(item, true));
        }
        return list;
    }

    /** The membox JSON of every membox. */
    public static synchronized List<JSONObject> listMemboxes() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Membox box : memboxes.values()) {
            list.add(memboxJson(box, box.owner));
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = FormData.form(exchange.getRequestURI().getRawQuery());
        byte[] file = null;
        if (type.startsWith("multipart/form-data")) {
            Map<String, FormData.Part> parts = FormData.multipart(ApiServer.readAll(exchange.getRequestBody()), type);
            for (Map.Entry<String, FormData.Part> part : parts.entrySet()) {
                if (part.getValue().fileName != null) {
                    file = part.getValue().data;
                } else {
                    params.put(part.getKey(), part.getValue().text());
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(FormData.form(new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        synchronized (GalleryHost.class) {
            try {
                if (path.startsWith("/gallery/data/")) {
                    picture(exchange, path.substring("/gallery/data/".length()));
                    return;
                }
                Matcher item = ITEM.matcher(path);
                if (item.matches() && (item.group(2) == null || item.group(2).equals("orig"))) {
                    picture(exchange, item.group(1) + ".jpg");
                    return;
                }
                JSONObject reply;
                Matcher user = USER.matcher(path);
                Matcher membox = MEMBOX.matcher(path);
                if (path.equals("/items/list")) {
                    String list = list(params).toString();
                    String callback = params.get("callback");
                    ApiServer.reply(exchange, 200, "application/javascript; charset=utf-8",
                            (callback == null ? list : callback + "(" + list + ");").getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (path.endsWith("/items.php")) {
                    reply = itemAction(params);
                } else if (path.endsWith("/upload_response.php")) {
                    reply = upload(params, file);
                } else if (item.matches()) {
                    reply = item(Integer.parseInt(item.group(1)), item.group(2), params);
                } else if (user.matches()) {
                    reply = user(Integer.parseInt(user.group(1)), user.group(2), params);
                } else if (membox.matches()) {
                    reply = membox(membox, params);
                } else {
                    ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                ApiServer.reply(exchange, 200, reply);
            } catch (JSONException e) {
                ApiServer.reply(exchange, 200, error(String.valueOf(e.getMessage())));
            }
        }
    }

    private static void picture(HttpExchange exchange, String name) throws IOException {
        Matcher id = Pattern.compile("(\\d+)(_s)?\\.jpg").matcher(name);
        Item item = id.matches() ? items.get(Integer.valueOf(id.group(1))) : null;
        if (item == null || item.picture == null) {
            ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            ApiServer.reply(exchange, 200, "image/jpeg", item.picture);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", 0);
    }

    private static JSONObject error(String message) {
        return FacebookGraph.put(FacebookGraph.put(new JSONObject(), "error", 1), "message", message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Reads the "user" field and remembers the user it names. */
    private static JSONObject sender(Map<String, String> params) throws JSONException {
        JSONObject user = new JSONObject(params.get("user") == null ? "{}" : params.get("user"));
        if (user.optInt("id", 0) != 0) {
            JSONObject known = users.get(user.getInt("id"));
            if (known == null) {
                users.put(user.getInt("id"), user);
            } else {
                for (java.util.Iterator<String> keys = user.keys(); keys.hasNext();) {
                    String key = keys.next();
                    known.put(key, user.get(key));
                }
            }
        }
        return user;
    }

    private static JSONObject userJson(int id) throws JSONException {
        JSONObject user = users.get(id);
        return user == null ? new JSONObject().put("id", id) : new JSONObject(user.toString());
    }

    private static JSONObject itemJson(Item item, boolean details) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", item.id).put("user_id", item.userId).put("album", item.album).put("type", "IMG").put("title", item.title)
                    .put("desc", item.title).put("category", item.category).put("url", item.id + ".jpg").put("small", item.id + "_s.jpg")
                    .put("mid", item.id + ".jpg").put("publish", item.publish).put("stat_views", item.views)
                    .put("stat_comments", item.comments.size()).put("stat_rates", item.rates.size()).put("license", item.license)
                    .put("content_rating", item.contentRating).put("tags", item.tags).put("location", item.location)
                    .put("created_at", item.created).put("published_at", item.created);
            if (details) {
                json.put("user", userJson(item.userId)).put("comments", new JSONArray(item.comments)).put("rates", new JSONArray(item.rates));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static void activity(String action, int userId, Item item, String data) throws JSONException {
        activities.add(new JSONObject().put("id", activities.size() + 1).put("action", action).put("user_id", userId).put("item_id", item.id)
                .put("item_owner_id", item.userId).put("data", data).put("read", false).put("user", userJson(userId).toString())
                .put("created_at", now()));
    }

    private static boolean matches(Item item, String term) {
        if (term == null || term.equals("") || term.equals("null") || term.equalsIgnoreCase("All")
                || term.equals("popular") || term.equals("recent") || term.equals("interesting")) {
            return true;
        }
        if (term.equalsIgnoreCase(item.category) || term.equalsIgnoreCase(item.album) || item.title.toLowerCase().contains(term.toLowerCase())) {
            return true;
        }
        for (String tag : item.tags.split(",")) {
            if (tag.trim().equalsIgnoreCase(term)) {
                return true;
            }
        }
        return false;
    }

    /** GET /items/list: the published items that pass the filters, sorted and paged. */
    private static JSONObject list(Map<String, String> params) throws JSONException {
        String user = params.get("user");
        String album = params.get("album");
        List<String> owners = params.get("users") == null ? null : Arrays.asList(params.get("users").split(","));
        boolean safeOnly = "0".equals(params.get("safe"));
        List<Item> found = new ArrayList<Item>();
        for (Item item : items.values()) {
            boolean own = user != null && String.valueOf(item.userId).equals(user);
            if ((user != null && !own) || (owners != null && !owners.contains(String.valueOf(item.userId)))
                    || (!own && item.publish == 0) || (safeOnly && item.contentRating != 0)
                    || !matches(item, params.get("category")) || (own && !matches(item, album))) {
                continue;
            }
            found.add(item);
        }
        final boolean popular = "popular".equals(params.get("sort")) || "stat_rates".equals(params.get("sort"));
        Collections.sort(found, new Comparator<Item>() {
            public int compare(Item a, Item b) {
                return popular && a.rates.size() != b.rates.size() ? b.rates.size() - a.rates.size() : b.id - a.id;
            }
        });
        int offset = parse(params.get("offset"), 0);
        int limit = parse(params.get("limit"), 60);
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JSONObject json = itemJson(found.get(i), false);
            json.put("uname", userJson(found.get(i).userId).optString("uname"));
            page.put(json);
        }
        return ok().put("total", found.size()).put("base_url", DATA).put("items", page);
    }

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** POST //gallery/items.php: action rate or comment. */
    private static JSONObject itemAction(Map<String, String> params) throws JSONException {
        Item item = items.get(parse(params.get("item_id"), 0));
        JSONObject user = sender(params);
        int userId = user.optInt("id", 0);
        if (item == null || userId == 0) {
            return error("No such item or user.");
        }
        JSONObject feedback = new JSONObject().put("id", nextId++).put("item_id", item.id).put("user_id", userId).put("created_at", now())
                .put("user", userJson(userId));
        if ("rate".equals(params.get("action"))) {
            for (JSONObject rate : item.rates) {
                if (rate.getInt("user_id") == userId) {
                    return error("You already like this item.");
                }
            }
            item.rates.add(feedback.put("rate_value", parse(params.get("rate"), 1)));
            activity("like", userId, item, "");
        } else if ("comment".equals(params.get("action"))) {
            item.comments.add(feedback.put("body", params.get("comment")));
            activity("comment", userId, item, params.get("comment"));
        } else {
            return error("Unknown action.");
        }
        return ok();
    }

    /** The /items/{id}/... calls. */
    private static JSONObject item(int id, String call, Map<String, String> params) throws JSONException {
        Item item = items.get(id);
        if (item == null) {
            return error("No such item.");
        }
        if (call.equals("json")) {
            item.views++;
            return ok().put("item", itemJson(item, true));
        }
        int userId = params.containsKey("user") ? sender(params).optInt("id", 0) : parse(params.get("user_id"), 0);
        if (call.equals("hide_comment")) {
            int commentId = parse(params.get("comment_id"), 0);
            for (JSONObject comment : item.comments) {
                if (comment.getInt("id") == commentId) {
                    if (userId != item.userId && userId != comment.getInt("user_id")) {
                        return error("Not permitted.");
                    }
                    item.comments.remove(comment);
                    return ok();
                }
            }
            return error("No such comment.");
        }
        if (call.equals("report")) {
            if (!item.reporters.add(userId)) {
                return error("duplicate report");
            }
            return ok();
        }
        if (userId != item.userId) {
            return error("Not permitted.");
        }
        if (call.equals("delete")) {
            items.remove(id);
        } else if (call.equals("update")) {
            item.title = params.get("title") == null ? item.title : params.get("title");
            item.category = params.get("category") == null ? item.category : params.get("category");
            item.tags = params.get("tags") == null ? item.tags : params.get("tags");
            item.location = params.get("location") == null ? item.location : new JSONObject(params.get("location"));
            item.license = parse(params.get("content_rating"), item.license);
            item.publish = params.containsKey("publish") ? 1 : item.publish;
        } else if (call.equals("tag")) {
            item.tags = params.get("tags");
        } else if (call.equals("publish")) {
            item.publish = parse(params.get("publish_value"), item.publish);
        }
        return ok();
    }

    /** Multipart POST //gallery/upload_response.php with action upload_file. */
    private static JSONObject upload(Map<String, String> params, byte[] file) throws JSONException {
        JSONObject user = sender(params);
        if (!"upload_file".equals(params.get("action")) || file == null || user.optInt("id", 0) == 0) {
            return error("Nothing to upload.");
        }
        Item item = new Item();
        item.id = nextId++;
        item.userId = user.getInt("id");
        item.album = params.get("album") == null ? "" : params.get("album");
        item.title = params.get("title") == null ? "" : params.get("title");
        item.category = params.get("category");
        item.tags = params.get("tags") == null ? "" : params.get("tags");
        item.publish = params.containsKey("publish") ? 1 : 0;
        item.contentRating = parse(params.get("content_rating"), 0);
        item.location = new JSONObject(params.get("location") == null ? "{}" : params.get("location"));
        item.created = now();
        item.picture = file;
        items.put(item.id, item);
        activity("publish", item.userId, item, item.title);
        return ok().put("message", "ok").put("item", new JSONObject().put("id", String.valueOf(item.id)));
    }

    /** The /users/{id}, /users/{id}/tags and /users/{id}/activity/ calls. */
    private static JSONObject user(int id, String call, Map<String, String> params) throws JSONException {
        if ("/tags".equals(call)) {
            JSONArray tags = new JSONArray();
            Set<String> seen = new HashSet<String>();
            for (Item item : items.values()) {
                for (String tag : item.userId == id ? item.tags.split(",") : new String[0]) {
                    if (!tag.trim().equals("") && seen.add(tag.trim())) {
                        tags.put(new JSONObject().put("tag_name", tag.trim()));
                    }
                }
            }
            return ok().put("tags", tags);
        }
        if ("/activity".equals(call)) {
            List<String> followings = params.get("followings") == null ? new ArrayList<String>() : Arrays.asList(params.get("followings").split(","));
            List<String> kinds = Arrays.asList(String.valueOf(params.get("act")).split(","));
            int after = parse(params.get("min_act_id"), 0);
            JSONArray found = new JSONArray();
            for (JSONObject act : activities) {
                boolean mine = act.getInt("item_owner_id") == id && act.getInt("user_id") != id && kinds.contains(act.getString("action"));
                boolean followed = followings.contains(String.valueOf(act.getInt("user_id"))) && act.getString("action").equals("publish");
                if (act.getInt("id") > after && (mine || followed)) {
                    found.put(act);
                }
            }
            return ok().put("total", found.length()).put("activities", found);
        }
        JSONObject user = userJson(id);
        Map<String, int[]> albums = new LinkedHashMap<String, int[]>();
        int all = 0;
        int visible = 0;
        for (Item item : items.values()) {
            if (item.userId != id) {
                continue;
            }
            String album = item.album.equals("") ? item.category : item.album;
            if (!albums.containsKey(album)) {
                albums.put(album, new int[2]);
            }
            albums.get(album)[0]++;
            albums.get(album)[1] += item.publish;
            all++;
            visible += item.publish;
        }
        JSONArray list = new JSONArray();
        int albumId = 1;
        for (Map.Entry<String, int[]> album : albums.entrySet()) {
            list.put(new JSONObject().put("id", albumId++).put("title", album.getKey()).put("pic_count", album.getValue()[0])
                    .put("public_pic_count", album.getValue()[1]));
        }
        return ok().put("user", user.put("pic_count", all).put("public_pic_count", visible).put("albums", list));
    }

    /** The membox as viewer sees it: "permission" is the viewer's own (the owner's is 1). */
    private static JSONObject memboxJson(Membox box, int viewer) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", box.id).put("name", box.name).put("visible", box.visible).put("user", userJson(box.owner).toString())
                    .put("permission", viewer == box.owner ? 1 : box.members.containsKey(viewer) ? box.members.get(viewer) : 0);
            JSONArray members = new JSONArray();
            members.put(new JSONObject().put("user", userJson(box.owner).toString()).put("user_id", box.owner).put("permission", 1));
            for (Map.Entry<Integer, Integer> member : box.members.entrySet()) {
                members.put(new JSONObject().put("user", userJson(member.getKey()).toString()).put("user_id", member.getKey())
                        .put("permission", member.getValue()));
            }
            json.put("users", members);
            JSONArray refs = new JSONArray();
            for (int[] ref : box.items) {
                Item item = items.get(ref[0]);
                JSONObject entry = item == null ? new JSONObject().put("id", ref[0]) : itemJson(item, false);
                refs.put(entry.put("item_id", ref[0]).put("adding_user_id", ref[1]));
            }
            json.put("items", refs);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** Adds the members of users: a JSON array of {user_id (or a user object's id), permission} or of ids, or comma-separated ids. */
    private static void addMembers(Membox box, String users) throws JSONException {
        JSONArray members = String.valueOf(users).trim().startsWith("[") ? new JSONArray(users) : new JSONArray();
        for (String id : members.length() > 0 ? new String[0] : String.valueOf(users).split(",")) {
            members.put(parse(id.trim(), 0));
        }
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            JSONObject user = member == null ? null : member.optJSONObject("user");
            int id = member == null ? members.optInt(i) : member.optInt("user_id", user == null ? 0 : user.optInt("id"));
            if (id != 0 && id != box.owner) {
                box.members.put(id, member == null ? 1 : member.optInt("permission", 1));
            }
        }
    }

    /** The /membox/... calls. */
    private static JSONObject membox(Matcher call, Map<String, String> params) throws JSONException {
        String what = call.group(1);
        if (call.group(2) != null) {
            int owner = Integer.parseInt(call.group(2));
            JSONArray own = new JSONArray();
            JSONArray shared = new JSONArray();
            for (Membox box : memboxes.values()) {
                if (box.owner == owner) {
                    own.put(memboxJson(box, owner));
                } else if (box.members.containsKey(owner)) {
                    shared.put(memboxJson(box, owner));
                }
            }
            return ok().put("memboxes", own).put("shareboxes", shared);
        }
        if (what.equals("create")) {
            int owner = sender(params).optInt("id", 0);
            for (Membox box : memboxes.values()) {
                if (box.owner == owner && box.name.equals(params.get("name"))) {
                    return error("A membox with this name exists.");
                }
            }
            if (owner == 0 || params.get("name") == null || params.get("name").equals("")) {
                return error("A membox needs an owner and a name.");
            }
            Membox box = new Membox();
            box.id = nextId++;
            box.owner = owner;
            box.name = params.get("name");
            box.visible = parse(params.get("visible"), 0);
            memboxes.put(box.id, box);
            return ok().put("membox_id", box.id);
        }
        Membox box = memboxes.get(parse(call.group(3) != null ? call.group(3) : params.get("membox_id"), 0));
        if (box == null) {
            return error("No such membox.");
        }
        int userId = params.containsKey("user") ? sender(params).optInt("id", 0)
                : parse(params.containsKey("owner_user_id") ? params.get("owner_user_id") : params.get("user_id"), 0);
        if (call.group(3) != null) {
            return ok().put("data", new JSONObject().put("membox", memboxJson(box, userId)));
        }
        if (userId != box.owner && !Integer.valueOf(1).equals(box.members.get(userId))) {
            return error("Not permitted.");
        }
        if (what.equals("additem")) {
            int itemId = parse(params.get("item_id"), 0);
            for (int[] ref : box.items) {
                if (ref[0] == itemId) {
                    return error("The item is in this membox.");
                }
            }
            if (!items.containsKey(itemId)) {
                return error("No such item.");
            }
            box.items.add(new int[] {itemId, userId});
        } else if (what.equals("removeitem")) {
            int itemId = parse(params.get("item_id"), 0);
            for (int i = 0; i < box.items.size(); i++) {
                if (box.items.get(i)[0] == itemId) {
                    box.items.remove(i);
                    break;
                }
            }
        } else if (userId != box.owner) {
            return error("Not permitted.");
        } else if (what.equals("remove")) {
            memboxes.remove(box.id);
        } else if (what.equals("update")) {
            box.name = params.get("name") == null ? box.name : params.get("name");
            box.visible = parse(params.get("visible"), box.visible);
            if (params.get("users") != null) {
                box.members.clear();
                addMembers(box, params.get("users"));
            }
        } else if (what.equals("share")) {
            addMembers(box, params.get("users"));
        }
        return ok();
    }
}
