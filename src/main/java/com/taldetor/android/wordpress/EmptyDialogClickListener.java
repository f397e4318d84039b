/*
 * Positive-button handler for the fault dialog that does nothing, because an AlertDialog already
 * dismisses itself when one of its buttons is clicked.
 */
package com.taldetor.android.wordpress;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final XmlRpcFaultTask owner;

    EmptyDialogClickListener(XmlRpcFaultTask xmlrpcfaulttask) {
        owner = xmlrpcfaulttask;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
