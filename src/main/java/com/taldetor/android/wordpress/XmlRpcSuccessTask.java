/*
 * Passes a finished XML-RPC result to the call thread's callback, so onResult runs on the thread
 * of the handler that posted this task.
 */
package com.taldetor.android.wordpress;

class XmlRpcSuccessTask implements Runnable {
	final XmlRpcCallThread owner;
    private final Object[] result;

    XmlRpcSuccessTask(final XmlRpcCallThread xmlrpccallthread, final Object[] aobj) {
        owner = xmlrpccallthread;
        result = aobj;
    }

    @Override
    public void run() {
        owner.callback.onResult(result);
    }
}
