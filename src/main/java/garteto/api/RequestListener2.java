/*
 * Finishes a session-auth Response. Both callbacks require the session to be AUTHENTICATING when
 * the request needs a session. Failure then marks the session FAILED, and success copies the
 * device id onto the user. setOwner must be called before either callback, since both reach the
 * manager through owner.
 */
package garteto.api;

final class RequestListener2 implements LoaderListener {
    final Response request;
    SessionAuthController owner;

    @Override
    public void onLoadFailed(Response req, Exception ex) {
        SessionManager smgr = owner.getSessionManager();
        if (request.sessionRequired && smgr.getState() != SessionState.AUTHENTICATING) {
            // Thrown directly, so the check holds whether or not JVM assertions are enabled.
            throw new AssertionError();
        }
        smgr.setState(SessionState.FAILED);
        request.bindOwner(null);
    }

    @Override
    public void onLoaded(Response r) {
        SessionManager smgr = owner.getSessionManager();
        if (request.sessionRequired && smgr.getState() != SessionState.AUTHENTICATING) {
            throw new AssertionError();
        }
        // a session without a device id is treated as broken
        if (smgr.getDevice().getDeviceId() == null) { throw new IllegalStateException(); }
        smgr.getUser().setDeviceId(smgr.getDevice().getDeviceId());
        owner.bindOwner(null);
    }

    RequestListener2(Response request) {
        this.request = request;
        owner = null;
    }

    void setOwner(SessionAuthController owner) {
        this.owner = owner;
    }
}
