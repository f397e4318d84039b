/*
 * An exception that carries a numeric code beside its message.
 */
package garteto.errors;

/**
 * A call to a backend that the server answered with an error, or that could not be completed.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(String message) {
        // An error built from a message alone gets code 0.
        this(message, 0);
    }

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }
}
