package com.taldetor.android.photo.picsinphoto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IPicsinRemoteService; subclasses supply ping.
 */
public abstract class PicsinRemoteStub extends Binder
  implements IPicsinRemoteService
{
  public PicsinRemoteStub()
  {
    attachInterface(this, "com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
  }

  public static IPicsinRemoteService asInterface(IBinder paramIBinder)
  {
    IPicsinRemoteService localObject;
    if (paramIBinder == null) {
      localObject = null;
    }
    else
    {
      // Same-process callers get the local object directly; other callers get a proxy that
      // marshals each call.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      if ((localIInterface != null) && ((localIInterface instanceof IPicsinRemoteService)))
        localObject = (IPicsinRemoteService)localIInterface;
      else
        localObject = new RemoteServiceProxy(paramIBinder);
    }
    return localObject;
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    boolean bool;
    switch (paramInt1)
    {
    // Code 1 and this read and write order must match RemoteServiceProxy.ping.
    case 1:
      // Rejects parcels that do not start with this interface token.
      paramParcel1.enforceInterface("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      String str = ping(paramParcel1.readString());
      paramParcel2.writeNoException();
      paramParcel2.writeString(str);
      bool = true;
      break;
    // interface descriptor query
    case 1598968902:
      paramParcel2.writeString("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      bool = true;
      break;
    default:
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      break;
    }
    return bool;
  }
}
