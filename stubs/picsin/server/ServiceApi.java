package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: the app's /service API kept in memory: devices and their users (an anonymous player_
 * user per new device), sign-up, logins and passwords, profile changes, app settings and terms,
 * follows. Billing answers unpaid: checkout never charges, and balances and bought items are
 * empty unless a test sets them with setBalance or addBoughtItem. The app settings' version code
 * and update message are 1 and empty unless a run sets them with setAppUpdate.
 */
public class ServiceApi implements HttpHandler {
    private static final Pattern LOGIN = Pattern.compile("^[a-z0-9_-]{3,20}$");

    private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    private final Map<String, Account> devices = new HashMap<String, Account>();
    private final Map<String, JSONObject> deviceInfo = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> apps = new LinkedHashMap<String, JSONObject>();
    private final JSONArray shopItems = new JSONArray();
    private final SecureRandom random = new SecureRandom();
    private int anonymousCount;
    private int versionCode = 1;
    private String updateMessage = "";

    static class Account {
        int id;
        String uname, name, displayName, email, salt, passwordHash, avatar, resetToken;
        String fbId, fbToken;
        boolean registered;
        JSONObject location;
        byte[] avatarBytes;
        int balance;
        final JSONArray boughtItems = new JSONArray();
        final Map<String, JSONObject> prefs = new HashMap<String, JSONObject>();
        final Set<Integer> following = new LinkedHashSet<Integer>();
    }

    static class Reply {
        final int status;
        final JSONObject body;

        Reply(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    // ---- calls a test makes itself

    public synchronized void setBalance(int userId, int balance) {
        this.accounts.get(userId).balance = balance;
    }

    public synchronized void addBoughtItem(int userId, JSONObject item) {
        this.accounts.get(userId).boughtItems.put(item);
    }

    public synchronized void addShopItem(JSONObject item) {
        this.shopItems.put(item);
    }

    public synchronized void setAppUpdate(int versionCode, String updateMessage) {
        this.versionCode = versionCode;
        this.updateMessage = updateMessage;
    }

    // ---- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring("/service/".length()).split("/");
            if (path[0].equals("avatar")) {
                serveAvatar(exchange, path[1]);
                return;
            }
            JSONObject in = query(exchange.getRequestURI().getRawQuery());
            byte[] raw = ApiServer.readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Reply reply;
            synchronized (this) {
                if (type != null && type.startsWith("multipart/form-data")) {
                    reply = uploadAvatar(path, multipartFile(raw, type), base);
                } else {
                    if (raw.length > 0) {
                        JSONObject body = new JSONObject(new String(raw, StandardCharsets.UTF_8));
                        for (Iterator<String> keys = body.keys(); keys.hasNext();) {
                            String key = keys.next();
                            in.put(key, body.get(key));
                        }
                    }
                    reply = route(path, in);
                }
            }
            ApiServer.reply(exchange, reply.status, reply.body);
        } catch (Exception e) {
            ApiServer.reply(exchange, 500, error(String.valueOf(e)));
        }
    }

    private Reply route(String[] path, JSONObject in) throws JSONException {
        String call = path[0];
        if (call.equals("session") && path.length == 2) {
            return session(path[1], in);
        }
        if (call.equals("app") && path.length == 3) {
            if (path[2].equals("ext")) {
                Account user = of(in.optJSONObject("user"));
                return ok(json("app_ext", appExt(path[1]), "user", user == null ? null : user(user, user)));
            }
            if (path[2].equals("shopitems")) {
                return ok(json("app_shop_items", this.shopItems));
            }
            if (path[2].equals("market")) {
                return ok(json("app_market", new JSONArray().put(json("id", "google", "name", "Google Play"))));
            }
        }
        if (call.equals("app-market") && path.length == 2) {
            if (!path[1].equals("google")) {
                return new Reply(404, error("unknown market"));
            }
            return ok(json("app-market-catalog", new JSONArray(this.apps.values())));
        }
        if (call.equals("friend") && path.length == 3 && path[2].equals("list")) {
            return friendList(in);
        }
        if (!call.equals("user") || path.length < 2) {
            return new Reply(404, error("no such call"));
        }
        if (path.length == 3 && path[2].equals("find")) {
            return find(in);
        }
        if (path.length == 3 && path[2].equals("findbyfbid")) {
            return findByFacebook(in);
        }
        Account account = this.devices.get(path[1]);
        if (account == null) {
            return new Reply(404, error("unknown device"));
        }
        if (path.length == 2) {
            return ok(json("user", user(account, account)));
        }
        switch (path[2]) {
            case "login": return login(path[1], in);
            case "fblogin": return facebookLogin(path[1], account, in);
            case "signup": return signUp(account, in);
            case "logout": return logout(path[1], in);
            case "resetpassword": return resetPassword(in);
            case "updatefbconnection": return connectFacebook(account, in);
            case "removefbconnection":
                account.fbId = null;
                account.fbToken = null;
                return ok(json("user", user(account, account)));
            case "fbcanconnect": return byFacebookId(in.optString("fb_id")) == null ? ok(new JSONObject()) : new Reply(409, error("facebook account taken"));
            case "follow": return follow(account, in, true);
            case "unfollow": return follow(account, in, false);
            case "details": return details(account, in);
            case "updatename": return updateName(account, in);
            case "updatelogin": return updateLogin(account, in);
            case "updateemail": return updateEmail(account, in);
            case "updatepass": return updatePassword(account, in);
            case "updateavatarurl":
                if (in.optString("avatar_url").isEmpty()) {
                    return new Reply(400, error("no avatar url"));
                }
                account.avatar = in.optString("avatar_url");
                return ok(json("user", user(account, account)));
            case "updatelocation":
                JSONObject location = in.optJSONObject("user") != null ? in.getJSONObject("user").optJSONObject("location") : null;
                if (location == null) {
                    return new Reply(400, error("no location"));
                }
                account.location = location;
                return ok(json("user", user(account, account)));
            case "prefs": return prefs(account, in);
            case "checkout":
                return new Reply(402, json("app_user", appUser(account, in.optString("a")), "app_user_items", account.boughtItems));
            default:
                return new Reply(404, error("no such call"));
        }
    }

    // ---- sessions and accounts

    private Reply session(String appUid, JSONObject in) throws JSONException {
        String device = in.optString("device_id", null);
        if (device == null) {
            return new Reply(400, error("no device id"));
        }
        Account account = this.devices.get(device);
        if (account == null) {
            account = anonymous(device);
        }
        if (in.optJSONObject("device") != null) {
            this.deviceInfo.put(device, in.getJSONObject("device"));
        }
        JSONObject user = in.optJSONObject("user");
        if (user != null && user.optJSONObject("location") != null) {
            account.location = user.getJSONObject("location");
        }
        return ok(session(account, appUid));
    }

    private Account anonymous(String device) {
        Account account = newAccount();
        account.uname = "player_" + (++this.anonymousCount);
        account.name = account.uname;
        this.devices.put(device, account);
        return account;
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = this.accounts.size() + 1;
        this.accounts.put(account.id, account);
        return account;
    }

    private JSONObject session(Account account, String appUid) throws JSONException {
        return json("user", user(account, account), "app", app(appUid), "app_ext", appExt(appUid),
                "app_user", appUser(account, appUid), "achievements", new JSONArray(), "awards", new JSONArray(),
                "app_user_items", account.boughtItems);
    }

    private Reply login(String device, JSONObject in) throws JSONException {
        String login = in.optString("login_or_email").toLowerCase();
        Account found = null;
        for (Account a : this.accounts.values()) {
            if (a.registered && (login.equals(a.uname) || login.equals(a.email))) {
                found = a;
            }
        }
        if (found == null || found.passwordHash == null || !found.passwordHash.equals(hash(found.salt, in.optString("password")))) {
            return new Reply(401, error("wrong login or password"));
        }
        this.devices.put(device, found);
        return ok(session(found, in.optString("app_uid")));
    }

    private Reply facebookLogin(String device, Account account, JSONObject in) throws JSONException {
        String fbId = in.optString("fb_id");
        if (fbId.isEmpty()) {
            return new Reply(400, error("no facebook id"));
        }
        Account found = byFacebookId(fbId);
        if (found != null) {
            found.fbToken = in.optString("fb_token", found.fbToken);
            this.devices.put(device, found);
            return ok(session(found, in.optString("app_uid")));
        }
        account.fbId = fbId;
        account.fbToken = in.optString("fb_token", null);
        account.registered = true;
        account.name = in.optString("fb_name", account.name);
        account.displayName = account.name;
        if (byEmail(in.optString("fb_email")) == null) {
            account.email = in.optString("fb_email", null);
        }
        return new Reply(201, session(account, in.optString("app_uid")));
    }

    /**
     * 201 invalid e-mail, 202 e-mail taken, 203 login taken, 205 already registered, 206 invalid
     * login or password, 207 reserved login.
     */
    private Reply signUp(Account account, JSONObject in) throws JSONException {
        String email = in.optString("email").toLowerCase();
        String login = in.optString("login").toLowerCase();
        if (account.registered) {
            return new Reply(205, error("already registered"));
        }
        if (!validEmail(email)) {
            return new Reply(201, error("invalid e-mail"));
        }
        if (byEmail(email) != null) {
            return new Reply(202, error("e-mail taken"));
        }
        if (login.startsWith("player_")) {
            return new Reply(207, error("reserved login"));
        }
        if (byLogin(login) != null) {
            return new Reply(203, error("login taken"));
        }
        if (!LOGIN.matcher(login).matches() || in.optString("password").isEmpty()) {
            return new Reply(206, error("invalid value"));
        }
        String name = (in.optString("first_name") + " " + in.optString("last_name")).trim();
        account.uname = login;
        account.name = name.isEmpty() ? login : name;
        account.displayName = account.name;
        account.email = email;
        setPassword(account, in.optString("password"));
        account.registered = true;
        String appUid = in.optString("app_uid");
        if (in.has("user_prefs")) {
            account.prefs.put(appUid, prefs(in.getString("user_prefs")));
        }
        return ok(session(account, appUid));
    }

    private Reply logout(String device, JSONObject in) throws JSONException {
        return ok(session(anonymous(device), in.optString("app_uid")));
    }

    private Reply resetPassword(JSONObject in) {
        Account account = byEmail(in.optString("email").toLowerCase());
        if (account == null || !account.registered) {
            return new Reply(404, error("unknown e-mail"));
        }
        account.resetToken = Long.toHexString(this.random.nextLong());
        return ok(new JSONObject());
    }

    private Reply connectFacebook(Account account, JSONObject in) throws JSONException {
        String fbId = in.optString("fb_id");
        if (fbId.isEmpty()) {
            return new Reply(400, error("no facebook id"));
        }
        Account other = byFacebookId(fbId);
        if (other != null && other != account) {
            return new Reply(202, json("user", user(account, account)));
        }
        account.fbId = fbId;
        account.fbToken = in.optString("fb_token", null);
        return ok(json("user", user(account, account)));
    }

    // ---- profile changes

    private Reply updateName(Account account, JSONObject in) throws JSONException {
        String name = in.optString("new_name").trim();
        if (name.isEmpty()) {
            return new Reply(400, error("empty name"));
        }
        account.name = name;
        account.displayName = name;
        return ok(json("user", user(account, account)));
    }

    /**
     * A taken login gives 409 with free logins to choose from.
     */
    private Reply updateLogin(Account account, JSONObject in) throws JSONException {
        String login = in.optString("new_login").toLowerCase();
        if (!LOGIN.matcher(login).matches() || login.startsWith("player_")) {
            return new Reply(400, error("invalid login"));
        }
        Account other = byLogin(login);
        if (other != null && other != account) {
            JSONArray suggestions = new JSONArray();
            for (int i = 1; suggestions.length() < 3; i++) {
                if (byLogin(login + i) == null) {
                    suggestions.put(login + i);
                }
            }
            return new Reply(409, json("suggestions", suggestions));
        }
        if (account.name == null || account.name.startsWith("player_")) {
            account.name = login;
        }
        account.uname = login;
        return ok(json("user", user(account, account)));
    }

    /**
     * 422 empty, 400 invalid, 409 taken, 403 wrong password.
     */
    private Reply updateEmail(Account account, JSONObject in) throws JSONException {
        String email = in.optString("new_email").trim().toLowerCase();
        if (email.isEmpty()) {
            return new Reply(422, error("empty e-mail"));
        }
        if (!validEmail(email)) {
            return new Reply(400, error("invalid e-mail"));
        }
        Account other = byEmail(email);
        if (other != null && other != account) {
            return new Reply(409, error("e-mail taken"));
        }
        if (in.has("password") && account.passwordHash != null && !account.passwordHash.equals(hash(account.salt, in.getString("password")))) {
            return new Reply(403, error("wrong password"));
        }
        account.email = email;
        return ok(json("user", user(account, account)));
    }

    /**
     * 403 not registered, 400 a field empty, 401 current password wrong, 409 confirmation differs.
     */
    private Reply updatePassword(Account account, JSONObject in) throws JSONException {
        String current = in.optString("current_password");
        String password = in.optString("new_password");
        if (!account.registered) {
            return new Reply(403, error("not registered"));
        }
        if (current.isEmpty() || password.isEmpty() || in.optString("confirm_new_password").isEmpty()) {
            return new Reply(400, error("empty field"));
        }
        if (!account.passwordHash.equals(hash(account.salt, current))) {
            return new Reply(401, error("wrong password"));
        }
        if (!password.equals(in.optString("confirm_new_password"))) {
            return new Reply(409, error("passwords differ"));
        }
        setPassword(account, password);
        return ok(json("user", user(account, account)));
    }

    private Reply prefs(Account account, JSONObject in) throws JSONException {
        String appUid = null;
        for (JSONObject app : this.apps.values()) {
            if (app.getInt("app_id") == in.optInt("app_id")) {
                appUid = app.getString("uid");
            }
        }
        if (appUid == null) {
            return new Reply(404, error("unknown app"));
        }
        account.prefs.put(appUid, prefs(in.optString("user_prefs", "{}")));
        return ok(json("app_user", appUser(account, appUid)));
    }

    /**
     * The app user's own settings; the balance is the server's and is not taken from the client.
     */
    private static JSONObject prefs(String text) throws JSONException {
        JSONObject prefs = new JSONObject(text);
        prefs.remove("balance");
        return prefs;
    }

    private Reply uploadAvatar(String[] path, byte[] file, String base) throws JSONException {
        Account account = path.length == 3 && path[0].equals("user") && path[2].equals("avatar") ? this.devices.get(path[1]) : null;
        if (account == null || file == null) {
            return new Reply(400, error("no avatar"));
        }
        account.avatarBytes = file;
        account.avatar = base + "/service/avatar/" + account.id + "?v=" + Long.toHexString(this.random.nextLong());
        return ok(json("results", new JSONArray().put(json("data", json("user", user(account, account))))));
    }

    private void serveAvatar(HttpExchange exchange, String id) throws IOException {
        Account account;
        synchronized (this) {
            account = this.accounts.get(Integer.valueOf(id));
        }
        if (account == null || account.avatarBytes == null) {
            ApiServer.reply(exchange, 404, error("no avatar"));
        } else {
            ApiServer.reply(exchange, 200, "application/octet-stream", account.avatarBytes);
        }
    }

    // ---- follows and other users

    /**
     * 200 done, 202 nothing to change, 400 oneself, 404 unknown user.
     */
    private Reply follow(Account account, JSONObject in, boolean follow) {
        Account other = of(in.optJSONObject("user2"));
        if (other == null) {
            return new Reply(404, error("unknown user"));
        }
        if (other == account) {
            return new Reply(400, error("cannot follow oneself"));
        }
        boolean changed = follow ? account.following.add(other.id) : account.following.remove(other.id);
        return new Reply(changed ? 200 : 202, new JSONObject());
    }

    private Reply details(Account account, JSONObject in) throws JSONException {
        Account other = of(in.optJSONObject("other_user"));
        if (other == null) {
            return new Reply(404, error("unknown user"));
        }
        JSONArray apps = new JSONArray();
        for (String uid : other.prefs.keySet()) {
            apps.put(app(uid));
        }
        return ok(json("other_user", user(other, account), "follows_you", other.following.contains(account.id),
                "you_follow", account.following.contains(other.id), "following", other.following.size(),
                "followers", followers(other).length(), "apps", apps));
    }

    private Reply friendList(JSONObject in) throws JSONException {
        Account account = of(in.optJSONObject("user"));
        if (account == null) {
            return new Reply(404, error("unknown user"));
        }
        JSONArray followings = new JSONArray();
        for (Integer id : account.following) {
            followings.put(user(this.accounts.get(id), account));
        }
        return ok(json("followings", followings, "followers", followers(account)));
    }

    private JSONArray followers(Account account) throws JSONException {
        JSONArray followers = new JSONArray();
        for (Account a : this.accounts.values()) {
            if (a.following.contains(account.id)) {
                followers.put(user(a, account));
            }
        }
        return followers;
    }

    private Reply find(JSONObject in) throws JSONException {
        Account viewer = of(in.optJSONObject("user"));
        String query = in.optString("query").toLowerCase();
        JSONArray users = new JSONArray();
        for (Account a : this.accounts.values()) {
            if (a.registered && a != viewer && !query.isEmpty() && (a.uname.contains(query) || a.name.toLowerCase().contains(query))) {
                users.put(user(a, viewer));
            }
        }
        return ok(json("users", users));
    }

    private Reply findByFacebook(JSONObject in) throws JSONException {
        Account viewer = of(in.optJSONObject("user"));
        JSONArray ids = in.optJSONArray("fb_ids") != null ? in.getJSONArray("fb_ids") : new JSONArray();
        JSONArray users = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            Account a = byFacebookId(ids.getString(i));
            if (a != null && a != viewer && !(in.optBoolean("exclude_followings") && viewer != null && viewer.following.contains(a.id))) {
                users.put(user(a, viewer));
            }
        }
        return ok(json("users", users));
    }

    // ---- JSON of records

    /**
     * The account as viewer sees it: its own user gets the private fields, others is_friend.
     */
    private JSONObject user(Account a, Account viewer) throws JSONException {
        JSONObject user = json("id", a.id, "uname", a.uname, "name", a.name, "display_name", a.displayName,
                "avatar", a.avatar, "social_type", "si", "registered", a.registered, "location", a.location);
        if (viewer == a) {
            user.put("email", a.email);
            user.put("fb_id", a.fbId);
            user.put("fb_token", a.fbToken);
        } else if (viewer != null) {
            user.put("profile", json("is_friend", viewer.following.contains(a.id)));
        }
        return user;
    }

    private JSONObject app(String uid) throws JSONException {
        JSONObject app = this.apps.get(uid);
        if (app == null) {
            app = json("uid", uid, "app_id", this.apps.size() + 1, "name", uid);
            this.apps.put(uid, app);
        }
        return app;
    }

    private JSONObject appExt(String uid) {
        // the app is listed in the google market (see app/market), whose version is versionCode
        return json("versionCode", this.versionCode, "forceUpdate", false, "updateMessage", this.updateMessage,
                "marketPackage", "com.taldetor.android", "extras", json("google_market", new JSONObject()));
    }

    private JSONObject appUser(Account account, String appUid) throws JSONException {
        JSONObject prefs = account.prefs.get(appUid);
        JSONObject appUser = prefs != null ? new JSONObject(prefs.toString()) : json("terms_agreed", false);
        appUser.put("balance", account.balance);
        return appUser;
    }

    // ---- lookups and helpers

    private Account of(JSONObject user) {
        return user == null ? null : this.accounts.get(user.optInt("id"));
    }

    private Account byLogin(String login) {
        for (Account a : this.accounts.values()) {
            if (login.equals(a.uname)) {
                return a;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : this.accounts.values()) {
            if (email.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    private Account byFacebookId(String fbId) {
        for (Account a : this.accounts.values()) {
            if (fbId.equals(a.fbId)) {
                return a;
            }
        }
        return null;
    }

    private static boolean validEmail(String email) {
        return email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    }

    private void setPassword(Account account, String password) {
        account.salt = Long.toHexString(this.random.nextLong());
        account.passwordHash = hash(account.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Query values that are JSON objects or arrays are read as such.
     */
    private static JSONObject query(String rawQuery) throws Exception {
        JSONObject query = new JSONObject();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(key, value.startsWith("{") ? new JSONObject(value) : value.startsWith("[") ? new JSONArray(value) : value);
        }
        return query;
    }

    /**
     * The bytes of the part named "file" of a multipart body.
     */
    private static byte[] multipartFile(byte[] raw, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        if (part < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Reply ok(JSONObject body) {
        return new Reply(200, body);
    }

    private static JSONObject error(String message) {
        return json("error", message);
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
