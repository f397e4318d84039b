/*
 * Runs one XML-RPC method on a background thread and reports the outcome through a Handler made in
 * the constructor. As a result, the success, fault or transport task runs on the thread that
 * constructed it. execute stores the parameters and starts the thread, so it can be called only
 * once per instance.
 */
package com.taldetor.android.wordpress;

import android.os.Handler;

import garteto.xmlrpc.FaultException;
import garteto.xmlrpc.TransportException;

class XmlRpcCallThread extends Thread {
    private Handler handler;
    final WordpressMainActivity owner;
    private Object[] params;
    private String method;
    ResultCallback callback;

    public XmlRpcCallThread(WordpressMainActivity wordpressmainactivity, String s, ResultCallback resultCallback) {
        owner = wordpressmainactivity;
        method = s;
        callback = resultCallback;
        handler = new Handler();
    }

    public void execute(Object aobj[]) {
        params = aobj;
        start();
    }

    @Override
    public void run() {
        try {
        	Object[] aobj = (Object[]) owner.xmlRpcClient.call(method, params);
            handler.post(new XmlRpcSuccessTask(this, aobj));
        } catch(FaultException fault) {
            fault.printStackTrace();
            handler.post(new XmlRpcFaultTask(this, fault));
        } catch(TransportException error) {
            handler.post(new XmlRpcNetworkErrorTask(this, error));
        }
    }
}
