/*
 * Holds an author's name, filled from the matching XML element through the client library's @Key
 * mapping.
 */
package garteto.gdata;

import com.google.api.client.util.Key;

public class Author {
    @Key
    public String name;
}
