/*
 * Escapes HTML text either into a new string or into a caller's Writer, and both paths hand the
 * actual escaping to EntityTables.html.
 */
package garteto.imaging;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class HtmlEscaper
{
    /**
     * Null input returns null; an IOException during escaping is printed and also yields null.
     */
    public static String escapeHtml(final String s) {
        String string;
        if (s == null) {
            string = null;
        }
        else {
            try {
                // The buffer starts at one and a half times the input length, for example 60 chars
                // for a 40-char string, leaving room for entities.
                final StringWriter stringWriter = new StringWriter((int)(s.length() * 1.5));
                escapeHtmlTo((Writer)stringWriter, s);
                string = stringWriter.toString();
                return string;
            }
            catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return string;
    }
    
    /**
     * A null Writer throws IllegalArgumentException even when s is null; a null s with a valid
     * Writer writes nothing.
     */
    public static void escapeHtmlTo(final Writer writer, final String s) throws IOException {
        if (writer != null) {
            if (s != null) {
                EntityTables.html.escape(writer, s);
            }
            return;
        }
        throw new IllegalArgumentException("The Writer must not be null.");
    }
}
