/*
 * Called with the effect id and the output buffer once ImageOpProcessor has written the result
 * into it.
 */
package com.taldetor.android.photo.imgop;

import java.nio.Buffer;

/** Receives the buffer an image operation has finished writing. */
public interface ImageOpCallback {
    void onBufferUpdated(int id, Buffer buffer);
}
