/*
 * Reports a transport failure on the handler thread. It closes the progress dialog and shows an
 * alert with the error message unless the cause is an HttpHostConnectException.
 */
package com.taldetor.android.wordpress;

import android.app.AlertDialog;

import org.apache.http.conn.HttpHostConnectException;

import garteto.util.DialogUtils;
import garteto.xmlrpc.TransportException;

class XmlRpcNetworkErrorTask implements Runnable {
    final XmlRpcCallThread owner;
    private final TransportException error;

    XmlRpcNetworkErrorTask(XmlRpcCallThread xmlrpccallthread, TransportException transportException) {
        owner = xmlrpccallthread;
        error = transportException;
    }

    @Override
    public void run() {
        Throwable throwable = error.getCause();
        error.printStackTrace();
        DialogUtils.dismissProgressDialog(owner.owner, owner.owner.progressDialog);
        // When the cause is a host connection failure, the progress dialog is closed and only the
        // stack trace is printed, so the user sees no message.
        if (!(throwable instanceof HttpHostConnectException)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner);
            builder.setTitle(owner.owner.getResources().getText(2131296294));
            String s = error.getMessage();
            // Only the exact 404 status text is replaced, by a string resource; all other messages
            // appear as they are.
            if (s.equals("HTTP status code: 404 != 200")) {
                s = owner.owner.getString(2131296284);
            }
            builder.setMessage(s);
            builder.setPositiveButton("OK", new NetworkErrorDismissListener(this));
            builder.setCancelable(true);
            builder.create().show();
        }
        error.printStackTrace();
    }
}
