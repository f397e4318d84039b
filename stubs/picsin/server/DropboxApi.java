/*
 * Serves the calls from static maps that every request shares, each read or write held under the
 * class lock. handle strips the /0/ prefix and answers token calls first; for any other call it
 * looks up the user by OAuth token and routes on the rest of the path, normalizing the file path.
 * store records every parent folder of a stored file, and metadata listings work out a folder's
 * children from those folders.
 */
package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: Dropbox's v0 REST API (api.dropbox.com and api-content.dropbox.com under /0/). Sign-in is a
 * stand-in: /0/token trades a known user's e-mail and password for a token. Each user's folders
 * and files are kept in memory: /0/account/info, /0/metadata (with a folder's contents),
 * /0/files (download, and upload of a multipart "file" into a folder) and /0/thumbnails (the
 * stored picture scaled down). addUser and putFile set a user up; file reads what is stored.
 */
public class DropboxApi implements HttpHandler {
    static final String PATH = "/0/";
    private static final Map<String, User> users = new HashMap<String, User>();
    private static final Map<String, User> tokens = new HashMap<String, User>();

    private static class User {
        String email, password, name;
        final TreeSet<String> folders = new TreeSet<String>();
        final TreeMap<String, byte[]> files = new TreeMap<String, byte[]>();
    }

    static void mount(HttpServer http) {
        http.createContext(PATH, new DropboxApi());
    }

    public static synchronized void addUser(String email, String password, String displayName) {
        User user = new User();
        user.email = email;
        user.password = password;
        user.name = displayName;
        user.folders.add("/");
        users.put(email, user);
    }

    /** Stores a file of the user's at path ("/Photos/a.jpg"), making its folders. */
    public static synchronized void putFile(String email, String path, byte[] data) {
        store(users.get(email), normalize(path), data);
    }

    /** The bytes stored at path, or null. */
    public static synchronized byte[] file(String email, String path) {
        return users.get(email).files.get(normalize(path));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().substring(PATH.length());
            if (call.equals("token")) {
                token(exchange);
                return;
            }
            User user;
            synchronized (DropboxApi.class) {
                user = tokens.get(FormData.oauthToken(exchange));
            }
            if (user == null) {
                ApiServer.reply(exchange, 401, error("Unauthorized"));
            } else if (call.equals("account/info")) {
                ApiServer.reply(exchange, 200, new JSONObject().put("email", user.email).put("display_name", user.name).put("uid", user.email.hashCode() & 0xffffff));
            } else if (call.startsWith("metadata/dropbox")) {
                metadata(exchange, user, normalize(call.substring("metadata/dropbox".length())));
            } else if (call.startsWith("files/dropbox")) {
                files(exchange, user, normalize(call.substring("files/dropbox".length())));
            } else if (call.startsWith("thumbnails/dropbox")) {
                thumbnail(exchange, user, normalize(call.substring("thumbnails/dropbox".length())));
            } else {
                ApiServer.reply(exchange, 404, error("No such call"));
            }
        } catch (JSONException e) {
            ApiServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void token(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> fields = FormData.form(new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        synchronized (DropboxApi.class) {
            User user = users.get(fields.get("email"));
            if (user == null || !user.password.equals(fields.get("password"))) {
                ApiServer.reply(exchange, 401, error("Unauthorized"));
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
            // The secret is random and is not kept, so nothing here can check a request signature
            // against it the way OAuth 1.0 signing in the real API does; only the token is looked
            // up.
            ApiServer.reply(exchange, 200, new JSONObject().put("token", token).put("secret", UUID.randomUUID().toString().replace("-", "")));
        }
    }

    private static void metadata(HttpExchange exchange, User user, String path) throws IOException, JSONException {
        boolean list = !"false".equals(FormData.form(exchange.getRequestURI().getRawQuery()).get("list"));
        JSONObject entry;
        synchronized (DropboxApi.class) {
            entry = entry(user, path);
            if (entry != null && list && user.folders.contains(path)) {
                JSONArray contents = new JSONArray();
                for (String child : children(user, path)) {
                    contents.put(entry(user, child));
                }
                entry.put("contents", contents);
            }
        }
        if (entry == null) {
            ApiServer.reply(exchange, 404, error("Path '" + path + "' not found"));
        } else {
            ApiServer.reply(exchange, 200, entry);
        }
    }

    private static void files(HttpExchange exchange, User user, String path) throws IOException, JSONException {
        if (exchange.getRequestMethod().equals("POST")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            FormData.Part file = type == null || !type.startsWith("multipart/form-data") ? null
                    : FormData.multipart(ApiServer.readAll(exchange.getRequestBody()), type).get("file");
            if (file == null || file.fileName == null) {
                ApiServer.reply(exchange, 400, error("Expected a multipart \"file\""));
                return;
            }
            synchronized (DropboxApi.class) {
                store(user, normalize(path + "/" + file.fileName), file.data);
            }
            ApiServer.reply(exchange, 200, new JSONObject().put("result", "winner!"));
            return;
        }
        byte[] data;
        synchronized (DropboxApi.class) {
            data = user.files.get(path);
        }
        if (data == null) {
            ApiServer.reply(exchange, 404, error("File not found"));
        } else {
            ApiServer.reply(exchange, 200, "application/octet-stream", data);
        }
    }

    /** The picture scaled to fit the size asked (small 32, medium 64, large 128 pixels), as JPEG or PNG. */
    private static void thumbnail(HttpExchange exchange, User user, String path) throws IOException, JSONException {
        Map<String, String> query = FormData.form(exchange.getRequestURI().getRawQuery());
        byte[] data;
        synchronized (DropboxApi.class) {
            data = user.files.get(path);
        }
        BufferedImage image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            ApiServer.reply(exchange, 404, error("No thumbnail"));
            return;
        }
        int box = "small".equals(query.get("size")) ? 32 : "large".equals(query.get("size")) ? 128 : 64;
        double scale = Math.min(1.0, (double) box / Math.max(image.getWidth(), image.getHeight()));
        BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
        g.dispose();
        boolean png = "PNG".equalsIgnoreCase(query.get("format"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, png ? "png" : "jpeg", out);
        ApiServer.reply(exchange, 200, png ? "image/png" : "image/jpeg", out.toByteArray());
    }

    private static JSONObject entry(User user, String path) throws JSONException {
        boolean folder = user.folders.contains(path);
        if (!folder && !user.files.containsKey(path)) {
            return null;
        }
        JSONObject entry = new JSONObject().put("path", path).put("is_dir", folder).put("thumb_exists", !folder && isPicture(path));
        return folder ? entry : entry.put("bytes", user.files.get(path).length);
    }

    private static TreeSet<String> children(User user, String folder) {
        TreeSet<String> children = new TreeSet<String>();
        String prefix = folder.equals("/") ? "/" : folder + "/";
        for (String path : user.folders) {
            if (path.startsWith(prefix) && path.length() > prefix.length() && path.indexOf('/', prefix.length()) < 0) {
                children.add(path);
            }
        }
        for (String path : user.files.keySet()) {
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                children.add(path);
            }
        }
        return children;
    }

    private static void store(User user, String path, byte[] data) {
        for (int slash = path.indexOf('/', 1); slash > 0; slash = path.indexOf('/', slash + 1)) {
            user.folders.add(path.substring(0, slash));
        }
        user.files.put(path, data);
    }

    private static boolean isPicture(String path) {
        return path.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp)");
    }

    /** "//Photos//a.jpg" gives "/Photos/a.jpg", "" gives "/". */
    static String normalize(String path) {
        String clean = ("/" + path).replaceAll("/+", "/");
        return clean.length() > 1 && clean.endsWith("/") ? clean.substring(0, clean.length() - 1) : clean;
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", message);
    }
}
