package garteto.json;

/**
 * A JSON parse failure. Types: 0 unexpected character, 1 unexpected token, 2 unexpected exception.
 */
public class JsonParseException extends Exception {
    public int position;
    public int errorType;
    public Object unexpected;

    public JsonParseException(int position, int errorType, Object unexpected) {
        super(describe(position, errorType, unexpected));
        this.position = position;
        this.errorType = errorType;
        this.unexpected = unexpected;
    }

    private static String describe(int position, int errorType, Object unexpected) {
        switch (errorType) {
            case 0:
                return "Unexpected character (" + unexpected + ") at line " + position + ".";
            case 1:
                return "Unexpected token " + unexpected + " at line " + position + ".";
            default:
                return "Unexpected exception at line " + position + ": " + unexpected;
        }
    }
}
