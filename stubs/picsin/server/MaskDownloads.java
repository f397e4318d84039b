package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stub: the editor's mask host (downloads.example/android/photo/picsin_photo/mask/). Each
 * mask_<n>.png is drawn on request: a transparent picture with a border in a colour taken from n,
 * landscape, or portrait for mask_<n>_vertical.png. Other names are 404.
 */
public class MaskDownloads implements HttpHandler {
    static final String PATH = "/android/photo/picsin_photo/mask/";
    private static final Pattern NAME = Pattern.compile("mask_(\\d+)(_vertical)?\\.png");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher m = NAME.matcher(path.substring(path.lastIndexOf('/') + 1));
        if (!m.matches()) {
            ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int n = Integer.parseInt(m.group(1));
        boolean vertical = m.group(2) != null;
        int width = vertical ? 400 : 600, height = vertical ? 600 : 400, border = 40;
        BufferedImage mask = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = mask.createGraphics();
        g.setColor(Color.getHSBColor((n % 12) / 12f, 0.8f, 0.9f));
        g.fillRect(0, 0, width, border);
        g.fillRect(0, height - border, width, border);
        g.fillRect(0, 0, border, height);
        g.fillRect(width - border, 0, border, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(mask, "png", png);
        ApiServer.reply(exchange, 200, "image/png", png.toByteArray());
    }
}
