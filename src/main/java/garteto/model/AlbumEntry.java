/*
 * Atom entry that google-api-client fills from Picasa XML by the @Key names, with prefixes
 * resolved through AtomNamespaces. insert sends an entry as Atom content and parses the server's
 * reply into a new AlbumEntry.
 */
package garteto.model;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;
import com.google.api.client.xml.atom.AtomContent;

import java.io.IOException;
import java.util.List;

/**
 * A Picasa album entry: id, title, access, cover media and the link to the album's own feed.
 */
public class AlbumEntry {
    @Key("gphoto:id")
    public String id;

    @Key
    public String title;

    @Key("gphoto:access")
    public String access;

    @Key("media:group")
    public MediaGroup mediaGroup;

    @Key("link")
    public List<AtomLink> links;

    /**
     * The URL of the album's photo feed, where photos are uploaded.
     */
    public String getFeedLink() {
        // Returns null when no link has this rel.
        return AtomLink.find(links, "http://schemas.google.com/g/2005#feed");
    }

    /**
     * Creates the album. postLinkOrUser is either the user feed's post link or a user name, whose
     * user feed is posted to.
     */
    public static AlbumEntry insert(HttpTransport transport, AlbumEntry entry, String postLinkOrUser) throws IOException {
        HttpRequest request = transport.buildPostRequest();
        if (postLinkOrUser.startsWith("http")) {
            request.setUrl(postLinkOrUser);
        } else {
            request.url = FeedUrl.fromRelativePath("feed/api/user/" + postLinkOrUser);
        }
        AtomContent content = new AtomContent();
        // The dictionary maps the gphoto:, media: and other prefixes of the @Key names to their
        // namespaces when the entry is written.
        content.namespaceDictionary = AtomNamespaces.DICTIONARY;
        content.entry = entry;
        request.content = content;
        // The returned object is parsed from the server's reply, not the entry that was passed in.
        return request.execute().parseAs(AlbumEntry.class);
    }
}
