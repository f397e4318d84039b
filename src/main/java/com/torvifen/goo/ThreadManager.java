/*
 * Single lock and wake-up point: GLThread's requests and render loop all wait and notify on it.
 */
package com.torvifen.goo;

/**
 * The monitor shared by every render thread: state changes are made and waited on under it.
 */
class ThreadManager {
  /**
   * Marks the thread as gone and wakes whoever waits for it to exit.
   */
  synchronized void threadExiting(GLThread thread) {
    thread.exited = true;
    notifyAll();
  }
}
