/*
 * Picasa album feed: executeGet sends a GET to the URL and parses the reply by its @Key names.
 */
package garteto.model;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.util.List;

/**
 * A Picasa album feed: the album's title and its photos.
 */
public class FeedResponse {
    @Key
    public String title;

    @Key("entry")
    public List<PhotoEntry> entries;

    public static FeedResponse executeGet(HttpTransport transport, FeedUrl url) throws IOException {
        HttpRequest request = transport.buildGetRequest();
        // The reply is parsed as a whole into a new FeedResponse.
        request.url = url;
        return request.execute().parseAs(FeedResponse.class);
    }
}
