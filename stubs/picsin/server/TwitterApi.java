/*
 * Hands out tokens to known users through xAuth and posts status updates found by token, with
 * everything kept in memory.
 */
package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: Twitter (api.twitter.com, or the address of the app's setting picsin.twitter.url).
 * Sign-in is a stand-in: /oauth/access_token (xAuth) trades a known user's name and password for
 * a token. /1.1/statuses/update.json tweets as the token's user: a status is required, at most
 * 140 characters, and not the same as the user's last one. Users (addUser) and tweets (tweets)
 * are kept in memory.
 */
public class TwitterApi implements HttpHandler {
    static final String TOKEN_PATH = "/oauth/access_token";
    static final String UPDATE_PATH = "/1.1/statuses/update.json";
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final List<Tweet> tweets = new ArrayList<Tweet>();

    /** A posted tweet. */
    public static class Tweet {
        public long id;
        public String user, text;
    }

    static void mount(HttpServer http) {
        http.createContext(TOKEN_PATH, new TwitterApi());
        http.createContext(UPDATE_PATH, new TwitterApi());
    }

    public static synchronized void addUser(String screenName, String password) {
        passwords.put(screenName, password);
    }

    public static synchronized List<Tweet> tweets() {
        return new ArrayList<Tweet>(tweets);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> fields = FormData.fields(exchange);
            if (!exchange.getRequestMethod().equals("POST")) {
                fail(exchange, 405, 0, "POST only");
            } else if (exchange.getRequestURI().getPath().equals(TOKEN_PATH)) {
                signIn(exchange, fields);
            } else {
                update(exchange, fields);
            }
        } catch (JSONException e) {
            ApiServer.reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void signIn(HttpExchange exchange, Map<String, String> fields) throws IOException, JSONException {
        String user = fields.get("x_auth_username");
        String token;
        synchronized (TwitterApi.class) {
            if (!"client_auth".equals(fields.get("x_auth_mode")) || user == null || !passwords.containsKey(user) || !passwords.get(user).equals(fields.get("x_auth_password"))) {
                fail(exchange, 401, 32, "Could not authenticate you.");
                return;
            }
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
        }
        String answer = "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID().toString().replace("-", "") + "&screen_name=" + URLEncoder.encode(user, "UTF-8");
        ApiServer.reply(exchange, 200, "application/x-www-form-urlencoded", answer.getBytes("UTF-8"));
    }

    private static void update(HttpExchange exchange, Map<String, String> fields) throws IOException, JSONException {
        String status = fields.get("status");
        Tweet tweet = new Tweet();
        synchronized (TwitterApi.class) {
            // The OAuth signature is never checked here: the token alone names the user, and the
            // token secret given at sign-in is not stored. Twitter, by contrast, rejects a request
            // whose signature does not verify.
            tweet.user = tokens.get(FormData.oauthToken(exchange));
            if (tweet.user == null) {
                fail(exchange, 401, 89, "Invalid or expired token.");
                return;
            }
            if (status == null || status.trim().isEmpty()) {
                fail(exchange, 403, 170, "Missing required parameter: status.");
                return;
            }
            // Counts code points against 140. Twitter's limit is 280 characters, some of which
            // weigh double.
            if (status.codePointCount(0, status.length()) > 140) {
                fail(exchange, 403, 186, "Status is over 140 characters.");
                return;
            }
            for (int i = tweets.size() - 1; i >= 0; i--) {
                if (tweets.get(i).user.equals(tweet.user)) {
                    if (tweets.get(i).text.equals(status)) {
                        fail(exchange, 403, 187, "Status is a duplicate.");
                        return;
                    }
                    break;
                }
            }
            tweet.id = 240000000000L + tweets.size();
            tweet.text = status;
            tweets.add(tweet);
        }
        ApiServer.reply(exchange, 200, new JSONObject().put("id", tweet.id).put("id_str", String.valueOf(tweet.id)).put("text", tweet.text)
                .put("user", new JSONObject().put("screen_name", tweet.user)));
    }

    private static void fail(HttpExchange exchange, int status, int code, String message) throws IOException, JSONException {
        ApiServer.reply(exchange, status, new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", code).put("message", message))));
    }
}
