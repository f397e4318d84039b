package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stub: Google's AJAX image search over the public photos Picasa Web Albums holds here. A page
 * is rsz results from start; a start past the last result answers responseData null, as the
 * real API did.
 */
public class GoogleImageSearch implements HttpHandler {
    private final PicasaWeb picasa;

    GoogleImageSearch(PicasaWeb picasa) {
        this.picasa = picasa;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = GoogleServices.query(exchange);
        List<PicasaWeb.Photo> found = this.picasa.search(params.containsKey("q") ? params.get("q") : "");
        int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
        int size = params.containsKey("rsz") ? Integer.parseInt(params.get("rsz")) : 4;
        try {
            JSONObject reply = new JSONObject();
            if (start >= found.size()) {
                reply.put("responseData", JSONObject.NULL).put("responseDetails", "out of range start").put("responseStatus", 400);
            } else {
                JSONArray results = new JSONArray();
                for (PicasaWeb.Photo photo : found.subList(start, Math.min(found.size(), start + size))) {
                    results.put(new JSONObject().put("title", photo.title)
                            .put("url", PicasaWeb.MEDIA + "s640/" + photo.id).put("tbUrl", PicasaWeb.MEDIA + "s144/" + photo.id));
                }
                reply.put("responseData", new JSONObject().put("results", results)).put("responseStatus", 200);
            }
            ApiServer.reply(exchange, 200, reply);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
