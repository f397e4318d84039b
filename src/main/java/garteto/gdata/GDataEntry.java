/*
 * Base type for Atom entries carrying a title, with a clone built on DataUtil.clone and a helper
 * that POSTs an entry to a feed URL and parses the reply. insertEntry serializes the entry as Atom
 * XML under a fixed set of namespace prefixes, sends the title as the slug header, and parses the
 * response into the runtime class of the entry it was given, so subclasses get their own type
 * back.
 */
package garteto.gdata;

import com.google.api.client.googleapis.GoogleHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.DataUtil;
import com.google.api.client.util.Key;
import com.google.api.client.xml.XmlNamespaceDictionary;
import com.google.api.client.xml.atom.AtomContent;

import java.io.IOException;

public class GDataEntry implements Cloneable {
    @Key
    public String title;

    @Override
    protected GDataEntry clone() {
        return (GDataEntry) DataUtil.clone(this);
    }

    /**
     * Package-private; MediaEntry.updateEntry calls it and handles HTTP error responses itself,
     * while this method lets HttpResponseException and other IOExceptions propagate.
     */
    static GDataEntry insertEntry(HttpTransport transport, GDataEntry entry, String feedUrl) throws IOException {
        // The empty prefix makes Atom the default namespace, so unprefixed @Key fields such as
        // title serialize as Atom elements, while prefixed keys like media:group resolve through
        // the entries below.
        XmlNamespaceDictionary dictionary = new XmlNamespaceDictionary();
        dictionary.addNamespace("", "http://www.w3.org/2005/Atom");
        dictionary.addNamespace("atom", "http://www.w3.org/2005/Atom");
        dictionary.addNamespace("gd", "http://schemas.google.com/g/2005");
        dictionary.addNamespace("media", "http://search.yahoo.com/mrss/");
        dictionary.addNamespace("openSearch", "http://a9.com/-/spec/opensearch/1.1/");
        dictionary.addNamespace("thr", "http://purl.org/syndication/thread/1.0");
        dictionary.addNamespace("georss", "http://www.georss.org/georss");
        HttpRequest httpRequest = transport.buildPostRequest();
        httpRequest.setUrl(feedUrl);
        ((GoogleHeaders) httpRequest.headers).setSlugFromFileName(entry.title);
        AtomContent content = new AtomContent();
        content.namespaceDictionary = dictionary;
        content.entry = entry;
        httpRequest.content = content;
        // Parsing as entry.getClass() means a MediaEntry in yields a MediaEntry out, which the
        // cast in MediaEntry.updateEntry depends on.
        return (GDataEntry) httpRequest.execute().parseAs(entry.getClass());
    }
}
