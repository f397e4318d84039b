/*
 * Builds request URLs for feeds under one fixed base address; forFeedId appends the given id
 * unencoded, so any path segments or escaping must already be in it.
 */
package garteto.gdata;

import com.google.api.client.googleapis.GoogleUrl;

public class BloggerUrl extends GoogleUrl {
    public BloggerUrl(String encodedUrl) {
        super(encodedUrl);
    }

    public static BloggerUrl forFeedId(String feedId) {
        return new BloggerUrl("https://www.blogger.com/feeds/" + feedId);
    }
}
