package garteto.errors;

/**
 * Extends Throwable directly, so it is checked and a catch of Exception will not catch it.
 */
public class CodedException extends Throwable {
    private int errorCode = 0;
    private String detail;

    public CodedException(String paramString) {
        super(paramString);
    }

    public CodedException(String paramString1, String paramString2, int paramInt) {
        super(paramString1);
        this.detail
                = paramString2;
        this.errorCode = paramInt;
    }
}
