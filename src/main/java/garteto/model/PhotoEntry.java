/*
 * Picasa photo entry that the XML parser fills by its @Key names. upload streams an image from any
 * URL to an album feed and parses the created entry from the reply.
 */
package garteto.model;

import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.util.Key;
import com.taldetor.android.AppLog;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A Picasa photo entry: id, title and the image and thumbnail URLs.
 */
public class PhotoEntry {
    @Key("gphoto:id")
    public String id;

    @Key
    public String title;

    @Key("media:group")
    public MediaGroup mediaGroup;

    /**
     * Posts the image read from url to the album feed feedLink, titled by the Slug header. Returns
     * the created entry, or null when reading or posting fails.
     */
    public static PhotoEntry upload(HttpTransport transport, String feedLink, URL url, String title) {
        try {
            // The source can be any URL that URLConnection opens, such as a file or http URL.
            URLConnection connection = url.openConnection();
            InputStreamContent content = new InputStreamContent();
            content.inputStream = connection.getInputStream();
            // URLConnection reports -1 when the length is unknown, and that value is passed on as
            // is.
            content.length = connection.getContentLength();
            // When the connection reports no type, the upload is sent as image/jpeg.
            content.type = connection.getContentType() != null ? connection.getContentType() : "image/jpeg";
            HttpRequest request = transport.buildPostRequest();
            request.setUrl(feedLink);
            ((GoogleHeaders) request.headers).setSlugFromFileName(title);
            request.content = content;
            return request.execute().parseAs(PhotoEntry.class);
        } catch (IOException e) {
            // Read and post failures are logged and give null, so callers must check the result.
            AppLog.error("PhotoEntry", "upload failed: ", e);
            return null;
        }
    }
}
