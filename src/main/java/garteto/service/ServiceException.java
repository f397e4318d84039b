/*
 * Checked exception built from a message, a cause, or both.
 */
package garteto.service;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message, Throwable cause) {
        super(message);
        // The cause is attached after super(message), which leaves it unset, so initCause can
        // accept it.
        initCause(cause);
    }
}
