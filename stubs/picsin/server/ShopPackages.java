package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: the shop's package host (downloads.example/android/photo/shop/), the base_url of every
 * shop item. Its own catalogue (a clipart, a frame, a collage background and a text art package)
 * is put into the service's shop when the server starts. package/<id> is the package built on
 * request: a zip with <id>.json (category_name, category_icon and the cliparts, frames,
 * collage_backgrounds or texts), the category icon, and each item (an SVG clipart, a PNG frame
 * or background) with its icon. preview/<id> and background/<id> are PNG pictures of it.
 */
public class ShopPackages implements HttpHandler {
    static final String PATH = "/android/photo/shop/";
    static final String BASE_URL = "http://downloads.example" + PATH;
    /** id, title, price, kind, item count, free count. */
    private static final Object[][] CATALOGUE = {
        {"clipart_shapes", "Shape cliparts", 100, "clipart", 4, 2},
        {"frame_borders", "Border frames", 150, "frame", 3, 1},
        {"collage_bg_colours", "Colour backgrounds", 200, "collage_bg", 4, 2},
        {"textart_outline", "Outline text styles", 50, "textart", 2, 0},
    };

    public ShopPackages(ServiceApi service) {
        for (Object[] p : CATALOGUE) {
            service.addShopItem(shopItem(p));
        }
    }

    /** The shop item of catalogue package id (as the shop lists it), or null. */
    public static JSONObject shopItem(String id) {
        for (Object[] p : CATALOGUE) {
            if (p[0].equals(id)) {
                return shopItem(p);
            }
        }
        return null;
    }

    /** The shop item of a catalogue package: {id, title, price, base_url, data}. */
    static JSONObject shopItem(Object[] p) {
        try {
            String kind = (String) p[3];
            JSONObject data = new JSONObject();
            for (String k : new String[] {"clipart", "frame", "collage_bg", "textart"}) {
                data.put("has_" + k, k.equals(kind));
            }
            data.put(kind + "_free_count", p[5]);
            return new JSONObject().put("id", p[0]).put("title", p[1]).put("price", p[2]).put("base_url", BASE_URL).put("data", data.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        Object[] p = null;
        for (Object[] q : CATALOGUE) {
            if (path.length == 2 && q[0].equals(path[1])) {
                p = q;
            }
        }
        if (p == null || !path[0].matches("package|preview|background")) {
            ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int hue = p[0].hashCode() & 0xff;
        if (path[0].equals("package")) {
            ApiServer.reply(exchange, 200, "application/zip", pack(p, hue));
        } else {
            boolean preview = path[0].equals("preview");
            ApiServer.reply(exchange, 200, "image/png", CollageDownloads.png(picture(preview ? 200 : 480, preview ? 150 : 320, hue, preview ? 1 : 0)));
        }
    }

    /** A picture of one colour taken from hue and n, with a darker border. */
    static BufferedImage picture(int width, int height, int hue, int n) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor(((hue + 40 * n) % 256) / 256f, 0.7f, 0.9f);
        g.setColor(color.darker());
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        g.fillRect(width / 10, height / 10, width - width / 5, height - height / 5);
        g.dispose();
        return image;
    }

    private static byte[] pack(Object[] p, int hue) throws IOException {
        String id = (String) p[0], kind = (String) p[3];
        int count = (Integer) p[4];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        try {
            JSONArray items = new JSONArray();
            for (int i = 1; i <= count; i++) {
                if (kind.equals("textart")) {
                    items.put(new JSONObject().put("text_color", String.format("#%06x", Color.getHSBColor(i / 4f, 0.8f, 0.9f).getRGB() & 0xffffff))
                            .put("border_color", "#000000").put("border_stroke_width", 2 * i));
                    continue;
                }
                boolean svg = kind.equals("clipart");
                String item = kind + "_" + i + (svg ? ".svg" : ".png");
                items.put(new JSONObject().put("icon", "icon_" + i + ".png").put("item", item).put("type", svg ? "svg" : "png").put("fill_type", "mask"));
                entry(zip, "icon_" + i + ".png", CollageDownloads.png(picture(64, 64, hue, i)));
                entry(zip, item, svg ? svg(i).getBytes("UTF-8") : CollageDownloads.png(kind.equals("frame") ? frame(hue, i) : picture(640, 480, hue, i)));
            }
            String array = kind.equals("clipart") ? "cliparts" : kind.equals("frame") ? "frames" : kind.equals("collage_bg") ? "collage_backgrounds" : "texts";
            JSONObject json = new JSONObject().put("category_name", p[1]).put("category_icon", "icon.png").put(array, items);
            entry(zip, id + ".json", json.toString().getBytes("UTF-8"));
            entry(zip, "icon.png", CollageDownloads.png(picture(64, 64, hue, 0)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** A polygon of 2 + i corners (a circle for i = 1), in a colour taken from i. */
    private static String svg(int i) {
        String fill = String.format("#%06x", Color.getHSBColor(i / 5f, 0.8f, 0.8f).getRGB() & 0xffffff);
        if (i == 1) {
            return "<svg width=\"100\" height=\"100\"><circle cx=\"50\" cy=\"50\" r=\"45\" fill=\"" + fill + "\"/></svg>";
        }
        StringBuilder points = new StringBuilder();
        for (int k = 0; k < 2 + i; k++) {
            double a = 2 * Math.PI * k / (2 + i) - Math.PI / 2;
            points.append(Math.round(50 + 45 * Math.cos(a))).append(',').append(Math.round(50 + 45 * Math.sin(a))).append(' ');
        }
        return "<svg width=\"100\" height=\"100\"><polygon points=\"" + points.toString().trim() + "\" fill=\"" + fill + "\"/></svg>";
    }

    /** A 640 x 480 transparent picture with a border 10 * (i + 1) wide. */
    private static BufferedImage frame(int hue, int i) {
        BufferedImage frame = new BufferedImage(640, 480, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = frame.createGraphics();
        g.setColor(Color.getHSBColor(((hue + 40 * i) % 256) / 256f, 0.7f, 0.8f));
        int b = 10 * (i + 1);
        g.fillRect(0, 0, 640, b);
        g.fillRect(0, 480 - b, 640, b);
        g.fillRect(0, 0, b, 480);
        g.fillRect(640 - b, 0, b, 480);
        g.dispose();
        return frame;
    }

    private static void entry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }
}
