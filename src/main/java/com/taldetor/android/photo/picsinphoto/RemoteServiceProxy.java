package com.taldetor.android.photo.picsinphoto;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RemoteServiceProxy
  implements IPicsinRemoteService
{
  private IBinder remote;

  RemoteServiceProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  @Override
  public String ping(String paramString) throws RemoteException {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try {
      localParcel1.writeInterfaceToken("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      localParcel1.writeString(paramString);
      // Flag 0 makes this a blocking call; readException rethrows any exception the service side
      // reported.
      this.remote.transact(1, localParcel1, localParcel2, 0);
      localParcel2.readException();
      String str = localParcel2.readString();
      return str;
    }
    finally {
      // Both parcels are recycled even when the call throws.
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}
