/*
 * Buffers characters until a newline, then logs the line verbosely under the tag GLSurfaceView.
 * flush and close log any partial line that remains, and empty lines are never logged.
 */
package com.torvifen.goo;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that sends the GL call log line by line to the system log.
 */
class GlLogWriter extends Writer {
  private final StringBuilder builder = new StringBuilder();

  @Override
  public void close() {
    flushBuilder();
  }

  @Override
  public void flush() {
    flushBuilder();
  }

  @Override
  public void write(char[] buf, int offset, int count) {
    for (int i = 0; i < count; i++) {
      char c = buf[offset + i];
      if (c == '\n') {
        flushBuilder();
      } else {
        builder.append(c);
      }
    }
  }

  private void flushBuilder() {
    if (builder.length() > 0) {
      Log.v("GLSurfaceView", builder.toString());
      // Clearing after logging keeps the next line from repeating this one.
      builder.delete(0, builder.length());
    }
  }
}
