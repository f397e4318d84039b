/*
 * Binding callbacks for the remote service. On connect it stores the service interface in the
 * start activity, pings it once with the app's package name and logs the reply. On disconnect it
 * clears the stored reference.
 */
package com.taldetor.android.photo.picsinphoto;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.taldetor.android.AppLog;

class RemoteServiceConnection
  implements ServiceConnection
{
  final StartActivity activity;

  RemoteServiceConnection(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    this.activity.remoteService = PicsinRemoteStub.asInterface(service);
    AppLog.debug(StartActivity.TAG, "Remote service connection created: ", this.activity.remoteService);
    // Starts empty so that a ping which throws RemoteException still logs a reply.
    String reply = "";
    try {
      reply = this.activity.remoteService.ping(this.activity.getPackageName());
    } catch (RemoteException e) {
    	e.printStackTrace();
    }
    AppLog.debug(StartActivity.TAG, "Remote service ping :", reply);
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    // Clearing the field stops later callers from using a dead binder reference.
    this.activity.remoteService = null;
  }
}
