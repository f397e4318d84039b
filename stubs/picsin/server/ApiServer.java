package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stub: a local replacement of the app's backends, one HTTP server on 127.0.0.1 with in-memory
 * state. The app's /service API is ServiceApi. Start it with
 * "java picsin.server.ApiServer [port]" and point the app at it with the system property
 * picsin.api.url=http://127.0.0.1:port.
 */
public class ApiServer {
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final ServiceApi service = new ServiceApi();

    public ApiServer(int port) throws IOException {
        // Binds to loopback only and serves every imitated host's paths on one port, unlike the
        // real services, each at its own host.
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.createContext("/service/", this.service);
        DropboxApi.mount(this.http);
        WordPressApi.mount(this.http);
        TumblrApi.mount(this.http);
        TwitterApi.mount(this.http);
        this.http.createContext(MaskDownloads.PATH, new MaskDownloads());
        new GoogleServices().register(this.http);
        PlacesApi.mount(this.http);
        PromoHosts.mount(this.http);
        FlickrApi.mount(this.http);
        FacebookGraph.mount(this.http);
        PicsinUploads.mount(this.http);
        GalleryHost.mount(this.http);
        TermsPages.mount(this.http);
        this.http.createContext(ShopPackages.PATH, new ShopPackages(this.service));
        this.http.createContext(CollageDownloads.PATH, new CollageDownloads());
        this.http.createContext(StickerDownloads.PATH, new StickerDownloads());
        this.http.setExecutor(this.threads);
    }

    public ApiServer start() {
        this.http.start();
        return this;
    }

    public void stop() {
        this.http.stop(0);
        this.threads.shutdownNow();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + this.http.getAddress().getPort();
    }

    public ServiceApi getService() {
        return this.service;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        reply(exchange, status, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("picsin replacement server at " + server.getBaseUrl());
    }
}
