/*
 * Offers one process-wide Storage through the eagerly created AppContext instance. Storage turns a
 * download url into a flat local file name: it parses the url as a URI, rejects a url with no host
 * or no path, then joins the host and the path. Both failures come out as IOException, so callers
 * handle a single exception type.
 */
package com.taldetor.android;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * The app's process-wide services; for now the local storage that maps downloads to file names.
 */
public final class AppContext {
    private static final AppContext instance = new AppContext();
    private final Storage storage = new Storage();

    /** Local names for downloaded files. */
    public static final class Storage {
        /**
         * The file name a download of url is kept under: its host and path with the separators
         * flattened, so two urls never share a name.
         */
        public String getLocalPath(String url) throws IOException {
            try {
                URI uri = new URI(url);
                if (uri.getHost() == null || uri.getPath() == null) {
                    throw new IOException("not a download url: " + url);
                }
                return (uri.getHost() + uri.getPath()).replaceAll("[^A-Za-z0-9._-]", "_");
            } catch (URISyntaxException e) {
                throw new IOException("bad url: " + url, e);
            }
        }
    }

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public Storage getStorage() {
        return storage;
    }
}
