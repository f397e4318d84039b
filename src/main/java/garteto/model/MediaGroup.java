/*
 * Filled by the XML parser: the media:content element and the media:thumbnail element each fill
 * one MediaContent.
 */
package garteto.model;

import com.google.api.client.util.Key;

import garteto.gdata.MediaContent;

/**
 * The media:group of a Picasa album or photo entry: the full-size content and the thumbnail URLs.
 */
public class MediaGroup {
    @Key("media:content")
    public MediaContent content;

    @Key("media:thumbnail")
    public MediaContent thumbnail;
}
