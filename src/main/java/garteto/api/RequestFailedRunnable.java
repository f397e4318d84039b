/*
 * Posted to the main looper by RequestThread and AvatarUploadListener. run calls onLoadFailed with
 * the controller and the stored exception, without setting the controller's own error field.
 */
package garteto.api;

/**
 * Tells a controller's listener, on the main thread, that its request failed before a reply.
 */
class RequestFailedRunnable implements Runnable {
    private final Response controller;
    private final Exception error;

    RequestFailedRunnable(Response controller, Exception error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        this.controller.getObserver().onLoadFailed(this.controller, this.error);
    }
}
