/*
 * A Throwable with only a message, passed to FacebookListener.onError.
 */
package garteto.errors;

/** A Facebook sign-in that could not be shown or completed, such as a failed connection. */
public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
