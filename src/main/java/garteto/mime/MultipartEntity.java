/*
 * Builds a multipart/form-data request body from named parts that are kept in memory until they
 * are sent. Each addPart call adds one part, and parts are written in the order they were added.
 * writeTo sends, for each part, a header, then the body's own bytes through a(out), then CRLF, and
 * finally the closing boundary. getContentLength adds up those same pieces, so both methods must
 * build the header bytes the same way. getContent runs writeTo into a buffer, so the whole body is
 * held in memory at once.
 */
package garteto.mime;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/** A multipart/form-data request body made of named ContentBody parts. */
public class MultipartEntity extends AbstractHttpEntity {
    private static final String CRLF = "\r\n";
    private final String boundary;
    /**
     * This list and bodies are parallel: the name at index i belongs to the body at index i, and
     * addPart keeps them aligned by adding to both.
     */
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<ContentBody> bodies = new ArrayList<ContentBody>();

    public MultipartEntity() {
        // The boundary is the hex of the current time plus the hex of a random long, so text
        // inside a part is unlikely to match it and end the part early.
        this.boundary = "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(new Random().nextLong());
        setContentType("multipart/form-data; boundary=" + this.boundary);
    }

    public void addPart(String name, ContentBody body) {
        this.names.add(name);
        this.bodies.add(body);
    }

    /**
     * Header of part i: the dashed boundary, Content-Disposition with a filename only when
     * getFileName() is non-null, Content-Type with a charset only when c() is non-null, and the
     * transfer encoding. It ends with CRLF CRLF, the blank line that separates the header from the
     * body.
     */
    private byte[] partHeader(int i) {
        ContentBody body = this.bodies.get(i);
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(this.boundary).append(CRLF);
        sb.append("Content-Disposition: form-data; name=\"").append(this.names.get(i)).append('"');
        if (body.getFileName() != null) {
            sb.append("; filename=\"").append(body.getFileName()).append('"');
        }
        sb.append(CRLF).append("Content-Type: ").append(body.e());
        if (body.c() != null) {
            sb.append("; charset=").append(body.c());
        }
        sb.append(CRLF).append("Content-Transfer-Encoding: ").append(body.b()).append(CRLF).append(CRLF);
        // The header bytes are US-ASCII, so getContentLength counts exactly the bytes that writeTo
        // sends.
        return ascii(sb.toString());
    }

    private static byte[] ascii(String s) {
        try {
            return s.getBytes("US-ASCII");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support US-ASCII, so this branch only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < this.bodies.size(); i++) {
            out.write(partHeader(i));
            this.bodies.get(i).a(out);
            out.write(ascii(CRLF));
        }
        out.write(ascii("--" + this.boundary + "--" + CRLF));
        out.flush();
    }

    @Override
    public long getContentLength() {
        // The total is the closing delimiter plus, for each part, its header, its d() bytes and
        // one CRLF. CRLF.length() works as a byte count because both characters are ASCII.
        long length = ascii("--" + this.boundary + "--" + CRLF).length;
        for (int i = 0; i < this.bodies.size(); i++) {
            long bodyLength = this.bodies.get(i).d();
            if (bodyLength < 0) {
                // If any part's length is negative, the whole length is reported as -1, which
                // means unknown.
                return -1;
            }
            length += partHeader(i).length + bodyLength + CRLF.length();
        }
        return length;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
