/*
 * Callback base for Graph requests, invoked on the request's own thread.
 */
package garteto.errors;

import com.taldetor.android.AppLog;

import java.io.IOException;

/** Receives a Graph reply on the request's background thread; a request that fails is logged. */
public abstract class BaseRequestListener {
    private static final String TAG = "BaseRequestListener";

    public abstract void onComplete(String response, Object state);

    /**
     * The default handling only logs; override it to react to the failure.
     */
    public void onIOException(IOException e, Object state) {
        AppLog.error(TAG, "request failed: " + e.getMessage(), e);
    }
}
