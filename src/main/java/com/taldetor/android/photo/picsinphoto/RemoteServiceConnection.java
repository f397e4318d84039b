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

  RemoteServiceConnection(StartActivity paramStartActivity)
  {
    this.activity = paramStartActivity;
  }

  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.activity.remoteService = PicsinRemoteStub.asInterface(paramIBinder);
    AppLog.debug(StartActivity.TAG, "Remote service connection created: ", this.activity.remoteService);
    String str = "";
    try {
      // This is a synchronous cross-process call made from onServiceConnected, which runs on the
      // main thread.
      str = this.activity.remoteService.ping(this.activity.getPackageName());
    } catch (RemoteException localRemoteException) {
    	// On failure the logged ping result stays empty.
    	localRemoteException.printStackTrace();
    }
    AppLog.debug(StartActivity.TAG, "Remote service ping :", str);
  }

  @Override
  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    // Code using remoteService must expect null after a disconnect.
    this.activity.remoteService = null;
  }
}
