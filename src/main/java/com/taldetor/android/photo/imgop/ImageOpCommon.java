/*
 * Creates direct byte buffers in the platform's native byte order for pixel data; the release call
 * only resets the buffer's position and limit.
 */
package com.taldetor.android.photo.imgop;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Allocates and releases the pixel buffers the image operations work on. */
public class ImageOpCommon {
    public static ByteBuffer allocNativeBuffer(int bytes) {
        // The capacity is exactly the given byte count, so an RGBA image needs width × height × 4.
        return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
    }

    /** Direct buffers are freed by the collector; this only drops the contents. */
    public static void freeNativeBuffer(ByteBuffer buffer) {
        buffer.clear();
    }
}
