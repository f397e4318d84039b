/*
 * Extends Throwable directly, so catch (Exception) blocks do not catch it.
 */
package garteto.errors;

public class CodedException extends Throwable {
    private int errorCode = 0;
    private String detail;

    public CodedException(String message) {
        super(message);
    }

    /**
     * Only this form stores a type string and a code; the other leaves the code at 0.
     */
    public CodedException(String message, String type, int code) {
        super(message);
        this.detail
                = type;
        this.errorCode = code;
    }
}
