/*
 * Receives the array that an XML-RPC call returns, delivered by a task posted to the calling
 * thread's handler.
 */
package com.taldetor.android.wordpress;

interface ResultCallback {
    public abstract void onResult(Object aobj[]);
}
