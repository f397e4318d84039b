/*
 * Reports a server fault on the handler thread. It closes the progress dialog, then shows the
 * activity's error for messages containing "code 403", or an alert with the fault text for
 * anything else.
 */
package com.taldetor.android.wordpress;

import android.app.AlertDialog;

import garteto.util.DialogUtils;
import garteto.xmlrpc.FaultException;

class XmlRpcFaultTask implements Runnable {
    final XmlRpcCallThread owner;
    private final FaultException fault;

    XmlRpcFaultTask(XmlRpcCallThread xmlrpccallthread, FaultException faultException) {
        owner = xmlrpccallthread;
        fault = faultException;
    }

    @Override
    public void run() {
        DialogUtils.dismissProgressDialog(owner.owner, owner.owner.progressDialog);
        String s = fault.getMessage();
        if (s.contains("code 403"))
            owner.owner.showError(owner.owner.getResources().getString(2131296264));
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner);
            builder.setTitle(owner.owner.getResources().getText(2131296294));
            // The exact 404 status text is replaced with a path hint; any other text is shown
            // unchanged.
            if (s.equals("HTTP status code: 404 != 200"))
                s = "xmlrpc.php not found, please check your path";
            builder.setMessage(s);
            // Clicking the button closes the dialog without further action, and
            // setCancelable(true) also lets Back dismiss it.
            builder.setPositiveButton("OK", new EmptyDialogClickListener(this));
            builder.setCancelable(true);
            builder.create().show();
        }
    }
}
