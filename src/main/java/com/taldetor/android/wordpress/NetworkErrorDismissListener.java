/*
 * Button listener with an empty onClick, held by an XmlRpcNetworkErrorTask; AlertDialog dismisses
 * itself when a button is pressed, so no code is needed here.
 */
package com.taldetor.android.wordpress;

import android.content.DialogInterface;

/**
 * OK handler for the network error dialog. It does nothing, so pressing it only closes the dialog.
 */
class NetworkErrorDismissListener implements DialogInterface.OnClickListener {
    final XmlRpcNetworkErrorTask owner;

    NetworkErrorDismissListener(XmlRpcNetworkErrorTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
