package garteto.service;

public class ServiceException extends Exception {
    public ServiceException(String paramString) {
        super(paramString);
    }

    public ServiceException(Throwable paramThrowable) {
        super(paramThrowable);
    }

    /**
     * The cause is attached after construction, so getMessage returns the given string rather than
     * the cause's text.
     */
    public ServiceException(String paramString, Throwable paramThrowable) {
        super(paramString);
        initCause(paramThrowable);
    }
}
