package garteto.mime;

import garteto.message.AbstractPart;
import garteto.message.MessageHeader;

import net.jcip.annotations.NotThreadSafe;

/**
 * Abstract superclass for content bodies.
 */
@NotThreadSafe
public abstract class AbstractContentBody extends AbstractPart implements ContentBody {

    /**
     * Null until a(MessageHeader) sets it; that setter also accepts null.
     */
    private MessageHeader header = null;
    private final String mimeType;
    private final String mediaType;
    private final String subType;

    /**
     * Creates a new <code>ContentBody</code>.
     *
     * @param mimeType mime type.
     */
    public AbstractContentBody(final String mimeType) {
        super();
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        }
        this.mimeType = mimeType;
        // Splits at the first slash only: "image/png" gives "image" and "png"; with no slash the
        // whole string becomes the media type and the subtype is null.
        final int i = mimeType.indexOf('/');
        if (i != -1) {
            this.mediaType = mimeType.substring(0, i);
            this.subType = mimeType.substring(i + 1);
        } else {
            this.mediaType = mimeType;
            this.subType = null;
        }
    }

    @Override
    public void a(final MessageHeader header) {
        this.header = header;
    }

    /**
     *
     * @return MIME type set at the creation of this body part
     */
    @Override
    public String e() {
        return this.mimeType;
    }

}
