/*
 * Pairs a token type number with its value, which only type 0 uses. toString indexes " {}[],:" by
 * type, so type 1 prints '{'.
 */
package garteto.json;

/**
 * One lexer token. Types: 0 value, 1 '{', 2 '}', 3 '[', 4 ']', 5 ',', 6 ':', -1 end of input.
 */
public class Token {
    public int type;
    public Object value;

    public Token(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String toString() {
        if (this.type == 0) {
            return "VALUE(" + this.value + ")";
        }
        return this.type == -1 ? "END OF FILE" : "'" + " {}[],:".charAt(this.type) + "'";
    }
}
