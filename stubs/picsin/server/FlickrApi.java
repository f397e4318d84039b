package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: Flickr (www.flickr.com and api.flickr.com): the REST methods the app calls under
 * /services/rest/, the photo upload (/services/upload/) and a sign-in stand-in (/services/auth/)
 * that signs the one known user in for the frob it is given. Tokens, photos and sets are kept in
 * memory; addPhoto and addPhotoset fill a user's library. Replies are Flickr's XML, or its JSONP
 * for format=json.
 */
public class FlickrApi implements HttpHandler {
    static final String REST_PATH = "/services/rest/";
    static final String UPLOAD_PATH = "/services/upload/";
    static final String AUTH_PATH = "/services/auth/";
    /** The user the sign-in page signs in. */
    public static final String USER_ID = "10000001@N01";
    public static final String USER_NAME = "flickrfan";
    public static final String USER_FULL_NAME = "Flickr Fan";

    /** A photo the replacement holds. */
    public static class Photo {
        public String id, owner, secret, title, tags;
        public boolean isPublic;
        public int views;
        public byte[] data;
    }

    private static class Photoset {
        String id, owner, title;
        List<Photo> photos = new ArrayList<Photo>();
    }

    /** A Flickr error reply. */
    private static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Every photo the replacement holds, uploads included. */
    public static final List<Photo> photos = new ArrayList<Photo>();
    private static final List<Photoset> sets = new ArrayList<Photoset>();
    /** frob -> the user who signed in with it, or "" while nobody has. */
    private static final Map<String, String> frobs = new HashMap<String, String>();
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static int next = 1000;

    static void mount(HttpServer http) {
        for (String path : new String[] {REST_PATH, UPLOAD_PATH, AUTH_PATH}) {
            http.createContext(path, new FlickrApi());
        }
    }

    /** Adds a photo of owner's; returns its id. */
    public static synchronized String addPhoto(String owner, String title, String tags, boolean isPublic, int views) {
        Photo photo = new Photo();
        photo.id = String.valueOf(next++);
        photo.owner = owner;
        // The secret comes only from the id, so a given id always gets the same secret, unlike
        // Flickr, whose secrets do not follow from the photo id.
        photo.secret = Integer.toHexString(photo.id.hashCode() * 31 + 7);
        photo.title = title;
        photo.tags = tags;
        photo.isPublic = isPublic;
        photo.views = views;
        photos.add(photo);
        return photo.id;
    }

    /** Puts owner's photos with these ids in a new set; returns its id. */
    public static synchronized String addPhotoset(String owner, String title, String... photoIds) {
        Photoset set = new Photoset();
        set.id = "set" + next++;
        set.owner = owner;
        set.title = title;
        for (String id : photoIds) {
            set.photos.add(photo(id));
        }
        sets.add(set);
        return set.id;
    }

    /** The photo with this id, or null. */
    public static synchronized Photo photo(String id) {
        for (Photo photo : photos) {
            if (photo.id.equals(id)) {
                return photo;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (FlickrApi.class) {
            if (path.startsWith(AUTH_PATH)) {
                signIn(exchange, PlacesApi.params(exchange).get("frob"));
            } else if (path.startsWith(UPLOAD_PATH)) {
                try {
                    replyXml(exchange, "<photoid>" + upload(exchange) + "</photoid>");
                } catch (Fail f) {
                    replyXml(exchange, f);
                }
            } else {
                // No call here reads api_key or api_sig, so unsigned or keyless requests succeed.
                // Flickr instead fails a call with a missing or invalid key (error 100).
                Map<String, String> params = PlacesApi.params(exchange);
                boolean json = "json".equals(params.get("format"));
                try {
                    if (json) {
                        JSONObject body = restJson(params).put("stat", "ok");
                        ApiServer.reply(exchange, 200, "text/javascript", ("jsonFlickrApi(" + body + ")").getBytes("UTF-8"));
                    } else {
                        replyXml(exchange, rest(params));
                    }
                } catch (Fail f) {
                    if (json) {
                        String body = "jsonFlickrApi({\"stat\":\"fail\",\"code\":" + f.code + ",\"message\":" + JSONObject.quote(f.getMessage()) + "})";
                        ApiServer.reply(exchange, 200, "text/javascript", body.getBytes("UTF-8"));
                    } else {
                        replyXml(exchange, f);
                    }
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    /** The sign-in stand-in: the known user approves the frob, and the page goes back to the app. */
    private static void signIn(HttpExchange exchange, String frob) throws IOException {
        if (frob == null || !frobs.containsKey(frob)) {
            ApiServer.reply(exchange, 400, "text/html; charset=utf-8", "<html><body>Invalid frob</body></html>".getBytes("UTF-8"));
            return;
        }
        frobs.put(frob, USER_ID);
        String back = "flickr://success?frob=" + frob;
        String page = "<html><head><script>location.href='" + back + "';</script></head><body><a href=\"" + back + "\">" + esc(USER_NAME) + "</a></body></html>";
        ApiServer.reply(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
    }

    private static String rest(Map<String, String> p) throws Fail {
        String method = String.valueOf(p.get("method"));
        if (method.equals("flickr.auth.getFrob")) {
            String frob = "frob" + next++;
            frobs.put(frob, "");
            return "<frob>" + frob + "</frob>";
        }
        if (method.equals("flickr.auth.getToken")) {
            String user = frobs.get(p.get("frob"));
            if (user == null || user.equals("")) {
                throw new Fail(108, "Invalid frob");
            }
            frobs.remove(p.get("frob"));
            String token = "token" + next++ + "-" + Integer.toHexString(user.hashCode());
            tokens.put(token, user);
            return auth(token, user);
        }
        if (method.equals("flickr.auth.checkToken")) {
            return auth(p.get("auth_token"), user(p));
        }
        if (method.equals("flickr.photosets.getList")) {
            StringBuilder xml = new StringBuilder("<photosets>");
            for (Photoset set : sets) {
                if (set.owner.equals(p.get("user_id"))) {
                    Photo primary = set.photos.isEmpty() ? new Photo() : set.photos.get(0);
                    // server and farm are always 1 and the description is always empty, where
                    // Flickr reports each set's own values.
                    xml.append("<photoset id=\"").append(set.id).append("\" primary=\"").append(primary.id).append("\" secret=\"").append(primary.secret)
                            .append("\" server=\"1\" farm=\"1\" photos=\"").append(set.photos.size()).append("\"><title>").append(esc(set.title))
                            .append("</title><description></description></photoset>");
                }
            }
            return xml.append("</photosets>").toString();
        }
        if (method.equals("flickr.photosets.getPhotos")) {
            for (Photoset set : sets) {
                if (set.id.equals(p.get("photoset_id"))) {
                    return photosXml("photoset id=\"" + set.id + "\"", "photoset", visible(set.photos, tokens.get(p.get("auth_token"))), p);
                }
            }
            throw new Fail(1, "Photoset not found");
        }
        if (method.equals("flickr.photos.getNotInSet")) {
            String user = user(p);
            List<Photo> list = new ArrayList<Photo>();
            for (Photo photo : photos) {
                if (photo.owner.equals(user) && !inSet(photo)) {
                    list.add(photo);
                }
            }
            return photosXml("photos", "photos", list, p);
        }
        if (method.equals("flickr.interestingness.getList") || method.equals("flickr.photos.search")) {
            return photosXml("photos", "photos", found(p), p);
        }
        throw new Fail(112, "Method \"" + method + "\" not found");
    }

    /** The photo lists in JSON: the interesting photos and a search. */
    private static JSONObject restJson(Map<String, String> p) throws Fail, JSONException {
        String method = String.valueOf(p.get("method"));
        if (!method.equals("flickr.interestingness.getList") && !method.equals("flickr.photos.search")) {
            throw new Fail(112, "Method \"" + method + "\" not found");
        }
        List<Photo> list = found(p);
        int[] page = page(list.size(), p);
        JSONArray photoArray = new JSONArray();
        for (Photo photo : list.subList(page[2], page[3])) {
            photoArray.put(new JSONObject().put("id", photo.id).put("owner", photo.owner).put("secret", photo.secret).put("server", "1").put("farm", 1)
                    .put("title", photo.title).put("ispublic", photo.isPublic ? 1 : 0).put("isfriend", 0).put("isfamily", 0));
        }
        return new JSONObject().put("photos", new JSONObject().put("page", page[0]).put("pages", page[1]).put("perpage", page[4])
                .put("total", String.valueOf(list.size())).put("photo", photoArray));
    }

    /**
     * Public photos: by views for the interesting list, or those whose title or tags hold every word
     * of the search text.
     */
    private static List<Photo> found(Map<String, String> p) {
        boolean search = "flickr.photos.search".equals(p.get("method"));
        String[] words = String.valueOf(p.get("text")).toLowerCase(Locale.US).trim().split("\\s+");
        List<Photo> list = new ArrayList<Photo>();
        for (Photo photo : photos) {
            String text = (photo.title + " " + photo.tags).toLowerCase(Locale.US);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (photo.isPublic && (!search || all)) {
                list.add(photo);
            }
        }
        // Without a search, the list is every public photo ordered by views. This stands in for
        // Flickr's interestingness ranking, and the date and extras arguments are ignored.
        if (!search) {
            Collections.sort(list, new Comparator<Photo>() {
                public int compare(Photo a, Photo b) {
                    return b.views - a.views;
                }
            });
        }
        return list;
    }

    /** Stores the uploaded photo for the token's user, private unless is_public=1; returns its id. */
    private static String upload(HttpExchange exchange) throws IOException, Fail {
        Map<String, FormData.Part> parts = FormData.multipart(ApiServer.readAll(exchange.getRequestBody()), String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, FormData.Part> part : parts.entrySet()) {
            fields.put(part.getKey(), part.getValue().text());
        }
        String user = user(fields);
        if (parts.get("photo") == null) {
            throw new Fail(2, "No photo specified");
        }
        String id = addPhoto(user, fields.get("title"), "", "1".equals(fields.get("is_public")), 0);
        photo(id).data = parts.get("photo").data;
        return id;
    }

    private static String user(Map<String, String> p) throws Fail {
        String user = tokens.get(p.get("auth_token"));
        if (user == null) {
            throw new Fail(98, "Invalid auth token");
        }
        return user;
    }

    private static String auth(String token, String user) {
        // The permission is always write here, whatever the frob or token was granted.
        return "<auth><token>" + esc(token) + "</token><perms>write</perms><user nsid=\"" + esc(user) + "\" username=\"" + esc(USER_NAME) + "\" fullname=\""
                + esc(USER_FULL_NAME) + "\" /></auth>";
    }

    private static boolean inSet(Photo photo) {
        for (Photoset set : sets) {
            if (set.photos.contains(photo)) {
                return true;
            }
        }
        return false;
    }

    /** The photos the viewer (null when signed out) may see: public ones and their own. */
    private static List<Photo> visible(List<Photo> list, String viewer) {
        List<Photo> seen = new ArrayList<Photo>();
        for (Photo photo : list) {
            if (photo.isPublic || photo.owner.equals(viewer)) {
                seen.add(photo);
            }
        }
        return seen;
    }

    /** {page, pages, from, to, perpage} of a list of total photos; per_page defaults to 100. */
    private static int[] page(int total, Map<String, String> p) {
        // per_page has no upper bound here, unlike Flickr's search and list methods, which cap it
        // at 500.
        int perPage = p.get("per_page") == null ? 100 : Integer.parseInt(p.get("per_page"));
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        int from = Math.min(total, (page - 1) * perPage);
        return new int[] {page, Math.max(1, (total + perPage - 1) / perPage), from, Math.min(total, from + perPage), perPage};
    }

    private static String photosXml(String open, String close, List<Photo> list, Map<String, String> p) {
        int[] page = page(list.size(), p);
        StringBuilder xml = new StringBuilder("<" + open + " page=\"" + page[0] + "\" pages=\"" + page[1] + "\" perpage=\"" + page[4] + "\" total=\"" + list.size() + "\">");
        for (Photo photo : list.subList(page[2], page[3])) {
            xml.append("<photo id=\"").append(photo.id).append("\" owner=\"").append(esc(photo.owner)).append("\" secret=\"").append(photo.secret)
                    .append("\" server=\"1\" farm=\"1\" title=\"").append(esc(photo.title)).append("\" ispublic=\"").append(photo.isPublic ? 1 : 0)
                    .append("\" isfriend=\"0\" isfamily=\"0\" />");
        }
        return xml.append("</" + close + ">").toString();
    }

    private static void replyXml(HttpExchange exchange, String payload) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<rsp stat=\"ok\">\n" + payload + "\n</rsp>\n";
        ApiServer.reply(exchange, 200, "text/xml; charset=utf-8", body.getBytes("UTF-8"));
    }

    private static void replyXml(HttpExchange exchange, Fail f) throws IOException {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<rsp stat=\"fail\">\n<err code=\"" + f.code + "\" msg=\"" + esc(f.getMessage()) + "\" />\n</rsp>\n";
        ApiServer.reply(exchange, 200, "text/xml; charset=utf-8", body.getBytes("UTF-8"));
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
