package garteto.message;

/** Base of a single (non-multipart) MIME body. */
public abstract class AbstractPart {
}
