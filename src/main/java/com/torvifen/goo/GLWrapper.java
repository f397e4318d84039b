/*
 * Hook that returns the GL object to use in place of the one given.
 */
package com.torvifen.goo;

import javax.microedition.khronos.opengles.GL;

/**
 * Wraps the GL interface of each new surface, for debugging or logging.
 */
public interface GLWrapper {
  GL wrap(GL gl);
}
