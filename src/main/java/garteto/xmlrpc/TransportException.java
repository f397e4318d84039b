/*
 * Checked exception for a call that got no usable method response; the second constructor keeps
 * the underlying failure as its cause.
 */
package garteto.xmlrpc;

/**
 * An XML-RPC call that did not get an answer: the server could not be reached or did not answer
 * 200 with a method response.
 */
public class TransportException extends Exception {

    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
