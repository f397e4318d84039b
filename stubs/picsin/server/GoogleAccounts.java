package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub: Google's OAuth 1.0 pages, a plain sign-in stand-in. It accepts any signature, approves
 * every authorization for its one account and hands back the token pair; the data hosts ask it
 * whether a request carries one of its access tokens.
 */
public class GoogleAccounts implements HttpHandler {
    public static final String USER = "picsin.tester";
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private int count;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> oauth = oauthParams(exchange);
        if (path.endsWith("/OAuthGetRequestToken")) {
            String token = "request-" + (++this.count);
            String verifier = "verifier-" + this.count;
            this.requestTokens.put(token, new String[] {oauth.get("oauth_callback"), verifier});
            reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true");
        } else if (path.endsWith("/OAuthAuthorizeToken")) {
            String token = GoogleServices.query(exchange).get("oauth_token");
            String[] request = this.requestTokens.get(token);
            if (request == null) {
                reply(exchange, 400, "Unknown token");
                return;
            }
            exchange.getResponseHeaders().set("Location", request[0] + "?oauth_token=" + URLEncoder.encode(token, "UTF-8") + "&oauth_verifier=" + request[1]);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (path.endsWith("/OAuthGetAccessToken")) {
            String[] request = this.requestTokens.remove(oauth.get("oauth_token"));
            if (request == null || !request[1].equals(oauth.get("oauth_verifier"))) {
                reply(exchange, 400, "Invalid token or verifier");
                return;
            }
            String token = "access-" + (++this.count);
            this.accessTokens.put(token, USER);
            reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + token);
        } else {
            reply(exchange, 404, "Not found");
        }
    }

    /**
     * The account whose access token signs the request, or null.
     */
    synchronized String userOf(HttpExchange exchange) throws IOException {
        return this.accessTokens.get(oauthParams(exchange).get("oauth_token"));
    }

    private static Map<String, String> oauthParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null) {
            for (Matcher m = PARAM.matcher(header); m.find();) {
                params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
            }
        }
        return params;
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        ApiServer.reply(exchange, status, "text/plain; charset=utf-8", text.getBytes("UTF-8"));
    }
}
