package garteto.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.NotThreadSafe;

/**
 * A binary body for a multipart entity backed by a file.
 */
@NotThreadSafe
public class FileBody extends AbstractContentBody {

    /**
     * The file is reopened on every call to a(OutputStream), so the body can be written more than
     * once; d() and getFileName() read the file each time.
     */
    private final File file;

    public FileBody(final File file, final String mimeType) {
        super(mimeType);
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
    }

    /**
     * Creates a new {@link FileBody} instance with the given {@link File} using
     * the "application/octet-stream" MIME type.
     *
     * @param file
     */
    public FileBody(final File file) {
        this(file, "application/octet-stream");
    }

    /**
     * Copies the content of the file to the given stream.
     */
    @Override
    public void a(final OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        try {
            final InputStream in = new FileInputStream(this.file);
            try {
                final byte[] tmp = new byte[4096];
                int l;
                while ((l = in.read(tmp)) != -1) {
                    out.write(tmp, 0, l);
                }
                out.flush();
            } finally {
                // Closes the file even when a read or write fails, before the failure is rethrown.
                in.close();
            }
        } catch (final Throwable e) {
            // Checked exceptions such as IOException pass through unchanged, neither declared nor
            // wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * @return "binary"
     */
    @Override
    public String b() {
        return "binary";
    }

    /**
     *
     * @return null
     */
    @Override
    public String c() {
        return null;
    }

    /**
     * @return length of the file
     */
    @Override
    public long d() {
        // Follows File.length(), which gives 0 for a missing file.
        return this.file.length();
    }

    /**
     * Returns the name of the file.
     *
     * @return {@link File#getName()}
     */
    @Override
    public String getFileName() {
        return this.file.getName();
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
