/*
 * Reads one character at a time from the Reader and returns one token per nextToken call.
 * Whitespace is skipped, and punctuation maps to a type number. Strings, numbers and literals are
 * read by helpers that stop one character too far and push that character back for the next read.
 * Lines are counted as characters are read, so each JsonParseException can say where reading
 * stopped, and reset lets one Lexer serve another Reader.
 */
package garteto.json;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits JSON text into tokens for JsonParser: punctuation, and values (String, Long, Double,
 * Boolean or null). Returns null at end of input.
 */
public class Lexer {
    private Reader in;
    /**
     * -2 means nothing is held back, since -1 is a real value meaning end of input.
     */
    private int pushedBack;
    private int line;

    public Lexer(Reader in) {
        reset(in);
    }

    public void reset(Reader in) {
        this.in = in;
        this.pushedBack = -2;
        this.line = 1;
    }

    public int getLine() {
        return this.line;
    }

    private int read() throws IOException {
        // A pushed-back character was already counted when it was first read, so returning it
        // skips the line count.
        if (this.pushedBack != -2) {
            int c = this.pushedBack;
            this.pushedBack = -2;
            return c;
        }
        int c = this.in.read();
        if (c == '\n') {
            this.line++;
        }
        return c;
    }

    public Token nextToken() throws IOException, JsonParseException {
        int c = read();
        while (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
            c = read();
        }
        switch (c) {
            case -1:
                // End of input gives a null token, whereas a null literal gives a value token
                // whose value is null.
                return null;
            case '{':
                return new Token(1, null);
            case '}':
                return new Token(2, null);
            case '[':
                return new Token(3, null);
            case ']':
                return new Token(4, null);
            case ',':
                return new Token(5, null);
            case ':':
                return new Token(6, null);
            case '"':
                return new Token(0, readString());
            default:
                break;
        }
        if (c == '-' || (c >= '0' && c <= '9')) {
            return new Token(0, readNumber(c));
        }
        // The whole lowercase run is read before it is checked, so "nul" or "trueish" fails as one
        // word instead of partly matching.
        if (c >= 'a' && c <= 'z') {
            String word = readWhile(c, "abcdefghijklmnopqrstuvwxyz");
            if (word.equals("true")) {
                return new Token(0, Boolean.TRUE);
            }
            if (word.equals("false")) {
                return new Token(0, Boolean.FALSE);
            }
            if (word.equals("null")) {
                return new Token(0, null);
            }
            throw new JsonParseException(this.line, 0, word);
        }
        throw new JsonParseException(this.line, 0, Character.valueOf((char) c));
    }

    private String readWhile(int first, String allowed) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c = first;
        while (c != -1 && allowed.indexOf(c) >= 0) {
            sb.append((char) c);
            c = read();
        }
        // Only one character is held back; in "12," the comma is pushed back and returned by the
        // next nextToken.
        this.pushedBack = c;
        return sb.toString();
    }

    private Object readNumber(int first) throws IOException, JsonParseException {
        // The allowed set is loose, so the parse below decides: "1.5e3" gives the Double 1500.0,
        // "42" gives a Long, and "-" or "1-2" gives a parse error.
        String text = readWhile(first, "0123456789.eE+-");
        try {
            if (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
                return Double.valueOf(text);
            }
            // An integer too large for a long also fails here and becomes a parse error.
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            throw new JsonParseException(this.line, 0, text);
        }
    }

    private String readString() throws IOException, JsonParseException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            int c = read();
            if (c == -1) {
                // An unterminated string reports the text read so far.
                throw new JsonParseException(this.line, 0, sb.toString());
            }
            if (c == '"') {
                return sb.toString();
            }
            if (c != '\\') {
                // Characters other than a backslash or a quote, including raw line breaks, are
                // copied as they are.
                sb.append((char) c);
                continue;
            }
            c = read();
            switch (c) {
                case '"':
                case '\\':
                case '/':
                    sb.append((char) c);
                    break;
                case 'b':
                    sb.append('\b');
                    break;
                case 'f':
                    sb.append('\f');
                    break;
                case 'n':
                    sb.append('\n');
                    break;
                case 'r':
                    sb.append('\r');
                    break;
                case 't':
                    sb.append('\t');
                    break;
                case 'u': {
                    int code = 0;
                    for (int i = 0; i < 4; i++) {
                        int digit = Character.digit(read(), 16);
                        if (digit < 0) {
                            throw new JsonParseException(this.line, 0, "\\u" + sb);
                        }
                        code = code * 16 + digit;
                    }
                    sb.append((char) code);
                    break;
                }
                default:
                    throw new JsonParseException(this.line, 0, "\\" + (char) c);
            }
        }
    }
}
