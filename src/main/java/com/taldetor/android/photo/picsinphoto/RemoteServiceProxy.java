/*
 * Client-side proxy that sends ping across a binder. It writes the interface token and package
 * name, transacts with code 1, rethrows any remote exception, and reads back the string result.
 */
package com.taldetor.android.photo.picsinphoto;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteServiceProxy
  implements IPicsinRemoteService
{
  private IBinder remote;

  RemoteServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  @Override
  public String ping(String packageName) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      data.writeString(packageName);
      this.remote.transact(1, data, reply, 0);
      // readException must come before readString because the stub writes the exception header
      // first.
      reply.readException();
      String result = reply.readString();
      return result;
    }
    finally {
      // Both parcels are recycled in finally, so they go back to the pool even when transact or
      // readException throws.
      reply.recycle();
      data.recycle();
    }
  }
}
