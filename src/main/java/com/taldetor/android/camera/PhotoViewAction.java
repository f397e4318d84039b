/*
 * Single-method contract for the photo screen's steps; PhotoViewActivity.runAction calls execute.
 */
package com.taldetor.android.camera;

/** One step the photo review screen runs on its UI thread. */
interface PhotoViewAction {
    void execute();
}
