/*
 * Serves the two pages as fixed, short HTML with no links or styles. Because createContext matches
 * by path prefix, any longer path under either context falls to the 404 branch.
 */
package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * Stub: terms.example, the pages of the app's terms of service (/terms/index.html), which the
 * terms agreement screen shows, and of its privacy policy (/privacy/index.html).
 */
public class TermsPages implements HttpHandler {
    static final String TERMS_PATH = "/terms/index.html";
    static final String PRIVACY_PATH = "/privacy/index.html";

    static void mount(HttpServer http) {
        http.createContext(TERMS_PATH, new TermsPages());
        http.createContext(PRIVACY_PATH, new TermsPages());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path.equals(TERMS_PATH) ? "Terms of service" : path.equals(PRIVACY_PATH) ? "Privacy policy" : null;
        if (title == null) {
            ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String body = path.equals(TERMS_PATH)
                ? "<p>You may share only photos you have the right to share. Photos you publish can be seen, liked and"
                        + " commented on by other users. We may remove content that breaks these terms.</p>"
                : "<p>We keep your account details, your photos and your settings to run the service, and share them"
                        + " only as your settings allow.</p>";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        ApiServer.reply(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
    }
}
