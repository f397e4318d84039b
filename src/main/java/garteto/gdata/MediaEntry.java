/*
 * Entry type that adds content, author and a media group to the base title, plus an updateEntry
 * helper. updateEntry posts the entry through the base insertEntry and, when the server answers
 * with an error status, logs the response body and returns null instead of throwing. Other I/O
 * failures still throw to the caller.
 */
package garteto.gdata;

import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.util.Key;
import com.taldetor.android.AppLog;

import java.io.IOException;

public class MediaEntry extends GDataEntry {
    @Key
    public String content;

    @Key
    public Author author;

    @Key("media:group")
    public MediaContent mediaGroup;

    @Override
    public MediaEntry clone() {
        return (MediaEntry) super.clone();
    }

    public static MediaEntry updateEntry(HttpTransport transport, MediaEntry entry, String feedUrl) throws IOException {
        MediaEntry result = null;
        try {
            result = (MediaEntry) GDataEntry.insertEntry(transport, entry, feedUrl);
        } catch (HttpResponseException e) {
            AppLog.error(MediaEntry.class.getName(), e.response.parseAsString());
        }
        return result;
    }
}
