/*
 * Checked exception for an XML-RPC fault reply: the message adds a fixed prefix and the code,
 * while the fields keep the server's raw text and code.
 */
package garteto.xmlrpc;

/**
 * The fault an XML-RPC server answered, e.g. "XMLRPC Fault: Incorrect username or password. [code 403]".
 */
public class FaultException extends Exception {
    /**
     * PostUploader logs getMessage; faultString on its own has neither the prefix nor the code.
     */
    public final int faultCode;
    public final String faultString;

    public FaultException(String faultString, int faultCode) {
        super("XMLRPC Fault: " + faultString + " [code " + faultCode + "]");
        this.faultString = faultString;
        this.faultCode = faultCode;
    }
}
