package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stub: picsin.com's image upload for wall posts. /ups/upload.php?appName=A keeps the posted file
 * part and answers {status:"ok", imageUrl:name}; /ups/data/A/name serves it back.
 */
public class PicsinUploads implements HttpHandler {
    static final String UPLOAD_PATH = "/ups/upload.php";
    static final String DATA_PATH = "/ups/data/";
    /** "app/name" to the stored bytes. */
    public static final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private static int next = 1;

    static void mount(HttpServer http) {
        http.createContext(UPLOAD_PATH, new PicsinUploads());
        http.createContext(DATA_PATH, new PicsinUploads());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (PicsinUploads.class) {
            if (path.startsWith(DATA_PATH)) {
                byte[] image = images.get(path.substring(DATA_PATH.length()));
                ApiServer.reply(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            String app = PlacesApi.params(exchange).get("appName");
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String file = type.startsWith("multipart/form-data")
                    ? FacebookGraph.multipart(type, ApiServer.readAll(exchange.getRequestBody())).get("file:file") : null;
            JSONObject reply = new JSONObject();
            if (app == null || file == null) {
                FacebookGraph.put(reply, "status", "error");
            } else {
                String name = (next++) + ".jpg";
                images.put(app + "/" + name, file.getBytes(StandardCharsets.ISO_8859_1));
                FacebookGraph.put(FacebookGraph.put(reply, "status", "ok"), "imageUrl", name);
            }
            ApiServer.reply(exchange, 200, reply);
        }
    }
}
