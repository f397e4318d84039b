/*
 * Carries one request's arguments to a background thread. There run calls GraphRequester.send and
 * passes the body, or the IOException, to the listener together with the caller's state.
 */
package garteto.errors;

import android.os.Bundle;

import java.io.IOException;

/** Sends one Graph request and hands the reply, or the failure, to its listener. */
class GraphRequestThread extends Thread {
    final GraphRequester requester;
    private final String graphPath;
    private final Bundle parameters;
    private final String httpMethod;
    private final BaseRequestListener listener;
    /**
     * The request does not use it; it is returned to the listener as given.
     */
    private final Object state;

    GraphRequestThread(GraphRequester requester, String graphPath, Bundle parameters, String httpMethod, BaseRequestListener listener, Object state) {
        this.requester = requester;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            // The listener runs on this thread; only IOException is routed to onIOException.
            listener.onComplete(requester.send(graphPath, parameters, httpMethod), state);
        } catch (IOException e) {
            listener.onIOException(e, state);
        }
    }
}
