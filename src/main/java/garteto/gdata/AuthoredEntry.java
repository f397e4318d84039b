/*
 * Extends the base entry with text content and an author, both mapped from Atom XML by @Key; clone
 * is overridden only to return the subclass type.
 */
package garteto.gdata;

import com.google.api.client.util.Key;

public class AuthoredEntry extends GDataEntry {
    @Key
    public String content;

    @Key
    public Author author;

    @Override
    public AuthoredEntry clone() {
        return (AuthoredEntry) super.clone();
    }
}
