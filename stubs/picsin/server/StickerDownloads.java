package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub: the stickers' host (content.example/android/photo/picsin_photo/sticker_v2/). sticker_<n>.png,
 * n from 1 to 57 as the app's sticker grid has, is drawn on request: a 128 x 128 transparent
 * picture with a polygon of 3 + n % 6 corners in a colour taken from n. Other names are 404.
 */
public class StickerDownloads implements HttpHandler {
    static final String PATH = "/android/photo/picsin_photo/sticker_v2/";
    static final int COUNT = 57;
    private static final Pattern NAME = Pattern.compile("sticker_(\\d+)\\.png");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = NAME.matcher(exchange.getRequestURI().getPath().substring(PATH.length()));
        int n = m.matches() ? Integer.parseInt(m.group(1)) : 0;
        if (n < 1 || n > COUNT) {
            ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage sticker = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sticker.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((n % 12) / 12f, 0.8f, 0.9f));
        int corners = 3 + n % 6;
        int[] xs = new int[corners], ys = new int[corners];
        for (int i = 0; i < corners; i++) {
            xs[i] = (int) (64 + 56 * Math.cos(2 * Math.PI * i / corners));
            ys[i] = (int) (64 + 56 * Math.sin(2 * Math.PI * i / corners));
        }
        g.fillPolygon(xs, ys, corners);
        g.dispose();
        ApiServer.reply(exchange, 200, "image/png", CollageDownloads.png(sticker));
    }
}
