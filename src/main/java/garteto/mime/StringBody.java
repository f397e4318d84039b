package garteto.mime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import net.jcip.annotations.NotThreadSafe;

/**
 * A text body for a multipart entity.
 */
@NotThreadSafe
public class StringBody extends AbstractContentBody {

    private final byte[] content;
    private final Charset charset;

    /**
     *
     * @param text whole text of body
     * @param mimeType MIME type of body
     * @param charset character set of body
     * @throws UnsupportedEncodingException when character set is not supported
     */
    public StringBody(final String text, final String mimeType, final Charset charset) throws UnsupportedEncodingException {
        super(mimeType);
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        // A null charset falls back to the platform default, so c() never returns null.
        final Charset cs = charset != null ? charset : Charset.defaultCharset();
        // The text is encoded once, here; d() and every write use these same bytes, so the
        // reported length matches what is written. Encoding by charset name is what lets this
        // throw the checked UnsupportedEncodingException.
        this.content = text.getBytes(cs.name());
        this.charset = cs;
    }

    /**
     *
     * Creates a new StringBody object having mime type "text/plain" using the default character set
     *
     * @param text
     *
     * @throws UnsupportedEncodingException
     */
    public StringBody(final String text) throws UnsupportedEncodingException {
        this(text, "text/plain", null);
    }

    /**
     * Copies the encoded text to the given stream.
     */
    @Override
    public void a(final OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        try {
            final InputStream in = new ByteArrayInputStream(this.content);
            final byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            // Only flushes; the caller keeps ownership of out, and the byte array stream holds no
            // resource to close.
            out.flush();
        } catch (final Throwable e) {
            // Checked exceptions from out pass through undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * @return "8bit"
     */
    @Override
    public String b() {
        return "8bit";
    }

    /**
     * @return name of the {@link Charset} body was created with or of the default charset when null charset was passed into constructor
     */
    @Override
    public String c() {
        return this.charset.name();
    }

    /**
     * @return length of the encoded text in bytes
     */
    @Override
    public long d() {
        return content.length;
    }

    /**
     * @return null
     */
    @Override
    public String getFileName() {
        return null;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
