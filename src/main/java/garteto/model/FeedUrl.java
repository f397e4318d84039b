/*
 * GoogleUrl for Picasa data paths. fromRelativePath joins ROOT_URL and the path as plain text,
 * without adding a slash.
 */
package garteto.model;

import com.google.api.client.googleapis.GoogleUrl;

/**
 * A Picasa Web Albums data URL: a path relative to https://picasaweb.google.com/data/.
 */
public class FeedUrl extends GoogleUrl {
    public static final String ROOT_URL = "https://picasaweb.google.com/data/";

    public FeedUrl(String encodedUrl) {
        super(encodedUrl);
    }

    public static FeedUrl fromRelativePath(String relativePath) {
        return new FeedUrl(ROOT_URL + relativePath);
    }
}
