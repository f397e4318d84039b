package garteto.message;

/** The MIME part (header and body) that a content body belongs to. */
public interface MessageHeader {
}
