/*
 * Holds a download's result: on success an open stream, which the caller reads and closes, and no
 * error; otherwise no stream and the error text.
 */
package garteto.dropboxclient;

import java.io.InputStream;

/**
 * A file download: the open stream of its bytes, or the error the server answered.
 */
public class DropBoxFileResult {
    public InputStream stream;
    public String errorMessage;

    DropBoxFileResult(InputStream stream, String errorMessage) {
        this.stream = stream;
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorMessage != null;
    }
}
