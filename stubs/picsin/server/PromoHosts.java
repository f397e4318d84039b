package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stub: the cross-promotion hosts. promo-server.example/android/promo/index.php lists the sister
 * apps added with addApp, leaving out the asking app (appId); market.example/android/market/<package>/
 * draws icon.png and screenshot_promo<n>.jpg for a listed package; promo-stats.example records the
 * share referrals (/share/referrer.php) and share channels (/channelStatistics.php) it is sent.
 */
public class PromoHosts implements HttpHandler {
    static final String INDEX_PATH = "/android/promo/index.php";
    static final String MARKET_PATH = "/android/market/";
    static final String REFERRER_PATH = "/share/referrer.php";
    static final String CHANNEL_PATH = "/channelStatistics.php";
    private static final Pattern IMAGE = Pattern.compile(MARKET_PATH + "([^/]+)/(icon\\.png|screenshot_promo\\d+\\.jpg)");
    private static final List<JSONObject> apps = new ArrayList<JSONObject>();
    /** Every referral and channel report received, as its parameters. */
    public static final List<Map<String, String>> referrals = new CopyOnWriteArrayList<Map<String, String>>();
    public static final List<Map<String, String>> channels = new CopyOnWriteArrayList<Map<String, String>>();

    static void mount(HttpServer http) {
        for (String path : new String[] {INDEX_PATH, MARKET_PATH, REFERRER_PATH, CHANNEL_PATH}) {
            http.createContext(path, new PromoHosts());
        }
    }

    /** Adds a sister app: {app_name, app_uid, package, message[, v]}. */
    public static synchronized void addApp(JSONObject app) {
        apps.add(app);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = PlacesApi.params(exchange);
        Matcher image = IMAGE.matcher(path);
        synchronized (PromoHosts.class) {
            if (path.equals(INDEX_PATH)) {
                JSONArray list = new JSONArray();
                for (JSONObject app : apps) {
                    if (!app.optString("app_uid").equals(params.get("appId"))) {
                        list.put(app);
                    }
                }
                ApiServer.reply(exchange, 200, "application/json; charset=utf-8", list.toString().getBytes("UTF-8"));
            } else if (path.equals(REFERRER_PATH) || path.equals(CHANNEL_PATH)) {
                (path.equals(REFERRER_PATH) ? referrals : channels).add(params);
                ApiServer.reply(exchange, 200, new JSONObject());
            } else if (image.matches() && listed(image.group(1))) {
                ApiServer.reply(exchange, 200, image.group(2).endsWith(".png") ? "image/png" : "image/jpeg", draw(image.group(1), image.group(2)));
            } else {
                ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        }
    }

    private static boolean listed(String pkg) {
        for (JSONObject app : apps) {
            if (pkg.equals(app.optString("package"))) {
                return true;
            }
        }
        return false;
    }

    /** A square icon or a portrait screenshot in the package's own colour. */
    private static byte[] draw(String pkg, String name) throws IOException {
        boolean icon = name.endsWith(".png");
        BufferedImage picture = new BufferedImage(icon ? 72 : 320, icon ? 72 : 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.getHSBColor((pkg.hashCode() & 0xff) / 255f, 0.7f, 0.9f));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, icon ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
