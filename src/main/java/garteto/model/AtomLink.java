/*
 * Atom link whose fields are filled from the rel and href attributes. find scans a list in order
 * and returns the first match.
 */
package garteto.model;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * An Atom link element: its rel and href.
 */
public class AtomLink {
    @Key("@rel")
    public String rel;

    @Key("@href")
    public String href;

    /**
     * The href of the first link with the given rel, or null.
     */
    public static String find(List<AtomLink> links, String rel) {
        if (links != null) {
            for (AtomLink link : links) {
                // Calling equals on rel skips links whose rel is null, but it requires the rel
                // argument to be non-null.
                if (rel.equals(link.rel)) {
                    return link.href;
                }
            }
        }
        return null;
    }
}
