/*
 * Models a fetched feed whose repeated entry elements map into the entries list. fetchFeed hands
 * the GET and parsing to the shared fetcher and casts the result, which is null when the server
 * answered with an error response.
 */
package garteto.gdata;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

import java.io.IOException;
import java.util.List;

public class EntryFeed extends GDataFetcher {
    @Key("entry")
    public List<AuthoredEntry> entries;

    public static EntryFeed fetchFeed(HttpTransport transport, BloggerUrl url) throws IOException {
        return (EntryFeed) GDataFetcher.fetchEntity(transport, url, EntryFeed.class);
    }
}
