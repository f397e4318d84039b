/*
 * Base for fetched GData documents, with a shared GET helper. fetchEntity writes a fields selector
 * for entityClass's @Key fields onto the URL, runs the request and parses the body into
 * entityClass. On an HTTP error response it logs the response body and returns null; other
 * IOExceptions propagate to the caller.
 */
package garteto.gdata;

import com.google.api.client.googleapis.xml.atom.GData;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.HttpTransport;
import com.taldetor.android.AppLog;

import java.io.IOException;

public class GDataFetcher {
    static GDataFetcher fetchEntity(HttpTransport transport, BloggerUrl url, Class<?> entityClass) throws IOException {
        GDataFetcher fetcher = null;
        try {
            // This mutates the caller's url object, so reusing one URL for another entity class
            // overwrites its fields value.
            url.fields = GData.getFieldsFor(entityClass);
            HttpRequest httpRequest = transport.buildGetRequest();
            httpRequest.url = url;
            // The cast requires entityClass to be a GDataFetcher subclass such as EntryFeed.
            fetcher = (GDataFetcher) httpRequest.execute().parseAs(entityClass);
        } catch (HttpResponseException e) {
            AppLog.error(GDataFetcher.class.getName(), e.response.parseAsString());
        }
        return fetcher;
    }
}
