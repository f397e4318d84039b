/*
 * Each subclass sends through sendRequest. If the request needs a session and the shared
 * SessionManager is neither authenticated nor authenticating, the request is parked in
 * pendingRequest and load starts a SessionAuthController. The static setSessionAuthController and
 * setLastError end that wait by releasing or dropping the parked request. Requests run on
 * RequestThread, and onRequestFinished, on the main thread, turns a request error, a false return
 * or an exception from onRequestCompleted into onLoadFailed, and anything else into onLoaded. The
 * error field keeps the last failure until prepareRequest clears it.
 */
package garteto.api;

import org.json.JSONException;

import com.taldetor.android.AppLog;

import garteto.http.ApiRequest;
import garteto.http.ApiResponse;
import garteto.model.User;

/**
 * Base of the /service controllers. A controller whose requests need a session first opens one
 * and holds its request until then; each reply is handed to onRequestCompleted on the main
 * thread, and then the controller's LoaderListener is told.
 */
public abstract class Response implements RequestListener {
    private static final String TAG = Response.class.getSimpleName();

    private final SessionManager sessionManager;
    private final LoaderListener observer;
    /**
     * Non-null while this controller's own session opening runs; load checks it so one controller
     * never starts two.
     */
    private SessionAuthController sessionAuthController;
    /**
     * Only one request is held, so a later parked request overwrites an earlier one.
     */
    private ApiRequest pendingRequest;
    private Exception error;
    private Object owner;
    /**
     * Reassigned from requiresSession on every sendRequest, so it reflects the latest request when
     * RequestThread reads it.
     */
    boolean sessionRequired;

    Response(SessionManager sessionManager, LoaderListener observer) {
        this.sessionManager = sessionManager;
        this.observer = observer;
    }

    /**
     * Reads the reply; false or an exception makes the request count as failed.
     */
    abstract boolean onRequestCompleted(ApiRequest request, ApiResponse response) throws JSONException;

    boolean requiresSession() {
        return false;
    }

    SessionManager getSessionManager() {
        return this.sessionManager;
    }

    RequestListener getRequestListener() {
        return this;
    }

    LoaderListener getObserver() {
        return this.observer;
    }

    User getSessionUser() {
        return this.sessionManager.getUser();
    }

    /**
     * Called before each new request; overrides drop what the last reply left.
     */
    void prepareRequest() {
        this.error = null;
    }

    void setError(Exception error) {
        this.error = error;
    }

    void bindOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * Opens the session unless it is open, being opened, or this controller already waits for it.
     */
    void load() {
        if (!isSessionOpenOrOpening() && this.sessionAuthController == null) {
            this.sessionAuthController = new SessionAuthController(this.sessionManager, new AuthFailureObserver(this));
            this.sessionAuthController.startAuthentication();
        }
    }

    /**
     * A request that needs a session which is not open waits for it: held here until this
     * controller's own opening succeeds, or in RequestThread while another opening runs.
     */
    void sendRequest(ApiRequest request) {
        this.sessionRequired = requiresSession();
        if (this.sessionRequired && !isSessionOpenOrOpening()) {
            this.pendingRequest = request;
            load();
        } else {
            new RequestThread(this, request).start();
        }
    }

    private boolean isSessionOpenOrOpening() {
        SessionState state = this.sessionManager.getState();
        return state == SessionState.AUTHENTICATED || state == SessionState.AUTHENTICATING;
    }

    /**
     * The server now has another user on this device: the session is opened again.
     */
    void onUserChanged() {
        // Dropping the state to INITIAL first is what lets load start a new opening; from
        // AUTHENTICATED, load would do nothing.
        this.sessionManager.setState(SessionState.INITIAL);
        load();
    }

    /**
     * The controller whose request waits for the session.
     */
    static Response getPending(Response controller) {
        return controller;
    }

    /**
     * Ends the controller's wait for the session after it opened: the held request goes out.
     */
    static void setSessionAuthController(Response controller, SessionAuthController authController) {
        controller.sessionAuthController = authController;
        // A non-null controller only records the running opening. Null means the opening finished,
        // and the parked request goes out once and is cleared.
        if (authController == null && controller.pendingRequest != null) {
            new RequestThread(controller, controller.pendingRequest).start();
            controller.pendingRequest = null;
        }
    }

    /**
     * Ends the controller's wait for the session after it failed: the held request is dropped and
     * error is kept.
     */
    static void setLastError(Response controller, Exception error) {
        // Clearing the auth controller lets the next load or sendRequest start a new opening.
        controller.sessionAuthController = null;
        controller.pendingRequest = null;
        controller.error = error;
    }

    public void onRequestStarted(ApiRequest request) {
    }

    public void onRequestFinished(ApiRequest request) {
        // A request error means there is no usable reply, so onRequestCompleted is skipped
        // entirely.
        Exception failure = request.getError();
        if (failure == null) {
            try {
                // A subclass returning false, as ListResponse does for a non-200 status, is
                // reported as a failure whose message names the request and response.
                if (!onRequestCompleted(request, request.getResponse())) {
                    failure = new Exception("Request not completed: " + request + " " + request.getResponse());
                }
            } catch (Exception e) {
                failure = e;
            }
        } else if (request instanceof SessionRequest) {
            // no reply to the session request: the session failed
            this.sessionManager.setState(SessionState.FAILED);
        }
        if (failure == null) {
            this.observer.onLoaded(this);
        } else {
            AppLog.warn(TAG, request, " failed: ", failure);
            // The failure is stored before the observer is told, so it is already set while
            // onLoadFailed runs.
            this.error = failure;
            this.observer.onLoadFailed(this, failure);
        }
    }
}
