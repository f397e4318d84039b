package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stub: the collage templates' host (downloads.example/android/photo/collage/). <name>.png is a
 * 640 x 480 overlay, coloured, with a transparent (turned) window per photo slot of the
 * template, and <name>_icon.png the same at 80 x 60. The slots are those of the app's
 * collage_frame.json and collage_grid.json. Other names are 404.
 */
public class CollageDownloads implements HttpHandler {
    static final String PATH = "/android/photo/collage/";
    /** Per template: the slots, as x, y, width, height and angle in degrees. */
    private static final Map<String, double[][]> TEMPLATES = new HashMap<String, double[][]>();

    static {
        TEMPLATES.put("frame_two_tilted", new double[][] {{40, 60, 260, 340, -6}, {320, 80, 260, 340, 5}});
        TEMPLATES.put("frame_three", new double[][] {{30, 30, 280, 200, 0}, {330, 30, 280, 200, 0}, {30, 250, 580, 200, 0}});
        TEMPLATES.put("grid_2x1", new double[][] {{10, 10, 305, 460, 0}, {325, 10, 305, 460, 0}});
        TEMPLATES.put("grid_2x2", new double[][] {{10, 10, 305, 225, 0}, {325, 10, 305, 225, 0}, {10, 245, 305, 225, 0}, {325, 245, 305, 225, 0}});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        boolean icon = name.endsWith("_icon.png");
        double[][] slots = TEMPLATES.get(name.replaceFirst("(_icon)?\\.png$", ""));
        if (slots == null || !name.endsWith(".png")) {
            ApiServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage overlay = new BufferedImage(640, 480, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = overlay.createGraphics();
        g.setColor(Color.getHSBColor(slots.length / 5f, 0.5f, 0.9f));
        g.fillRect(0, 0, 640, 480);
        g.setComposite(AlphaComposite.Clear);
        for (double[] slot : slots) {
            Graphics2D s = (Graphics2D) g.create();
            s.rotate(Math.toRadians(slot[4]), slot[0] + slot[2] / 2, slot[1] + slot[3] / 2);
            s.fillRect((int) slot[0], (int) slot[1], (int) slot[2], (int) slot[3]);
            s.dispose();
        }
        g.dispose();
        ApiServer.reply(exchange, 200, "image/png", png(icon ? scaled(overlay, 80, 60) : overlay));
    }

    static BufferedImage scaled(BufferedImage image, int width, int height) {
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
        g.dispose();
        return small;
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
