/*
 * Prefix-to-namespace dictionary shared by the feed classes. Each prefix in a @Key name, such as
 * gphoto:id or media:group, is looked up here. The static block fills the dictionary once, when
 * the class is loaded. AlbumEntry.insert attaches it to outgoing Atom content.
 */
package garteto.model;

import com.google.api.client.xml.XmlNamespaceDictionary;

/**
 * The XML namespaces of the Picasa Atom feeds, by the prefixes the feed classes use in their keys.
 */
public class AtomNamespaces {
    public static final XmlNamespaceDictionary DICTIONARY = new XmlNamespaceDictionary();

    static {
        // Both the blank prefix and "atom" map to the Atom namespace, so unprefixed keys such as
        // title resolve to Atom elements.
        DICTIONARY.addNamespace("", "http://www.w3.org/2005/Atom");
        DICTIONARY.addNamespace("atom", "http://www.w3.org/2005/Atom");
        DICTIONARY.addNamespace("exif", "http://schemas.google.com/photos/exif/2007");
        DICTIONARY.addNamespace("gd", "http://schemas.google.com/g/2005");
        DICTIONARY.addNamespace("georss", "http://www.georss.org/georss");
        DICTIONARY.addNamespace("gphoto", "http://schemas.google.com/photos/2007");
        DICTIONARY.addNamespace("media", "http://search.yahoo.com/mrss/");
        DICTIONARY.addNamespace("openSearch", "http://a9.com/-/spec/opensearch/1.1/");
    }
}
