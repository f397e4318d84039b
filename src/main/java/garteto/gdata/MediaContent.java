/*
 * Maps the url attribute of a media group element to a string; the @ prefix in the key selects an
 * XML attribute instead of a child element.
 */
package garteto.gdata;

import com.google.api.client.util.Key;

public class MediaContent {
    @Key("@url")
    public String url;
}
