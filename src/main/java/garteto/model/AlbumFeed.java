/*
 * Picasa user feed: executeGet sends a GET to the URL and parses the reply by its @Key names. The
 * links list then supplies the paging and posting URLs.
 */
package garteto.model;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;

import garteto.gdata.Author;

import java.io.IOException;
import java.util.List;

/**
 * A Picasa user feed: the user's albums, the feed's author and its next-page and post links.
 */
public class AlbumFeed {
    @Key
    public Author author;

    @Key("link")
    public List<AtomLink> links;

    @Key("entry")
    public List<AlbumEntry> albums;

    public String getNextLink() {
        // Returns null when the feed has no "next" link, for example on its last page.
        return AtomLink.find(links, "next");
    }

    /**
     * The URL new albums are posted to.
     */
    public String getPostLink() {
        return AtomLink.find(links, "http://schemas.google.com/g/2005#post");
    }

    public static AlbumFeed executeGet(HttpTransport transport, FeedUrl url) throws IOException {
        HttpRequest request = transport.buildGetRequest();
        // The feed URL is set straight onto the request field.
        request.url = url;
        return request.execute().parseAs(AlbumFeed.class);
    }
}
