/*
 * Declares methods only: a(OutputStream) may throw IOException while writing, d() returns a long,
 * and the other a overload takes a MessageHeader.
 */
package garteto.w;

import garteto.message.MessageHeader;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A MIME body: a(OutputStream) writes it, b() transfer encoding, c() charset, d() length,
 * e() MIME type, a(MessageHeader) sets the part it belongs to.
 */
public interface h {
    void a(OutputStream out) throws IOException;

    String b();

    String c();

    long d();

    String e();

    void a(MessageHeader header);
}
