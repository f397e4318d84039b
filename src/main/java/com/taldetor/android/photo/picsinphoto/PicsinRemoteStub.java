/*
 * Server side of the binder interface. It registers itself under the interface descriptor, turns
 * incoming transactions into calls to ping, and offers asInterface so that clients get either the
 * local object or a proxy for a remote binder.
 */
package com.taldetor.android.photo.picsinphoto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PicsinRemoteStub extends Binder
  implements IPicsinRemoteService
{
  public PicsinRemoteStub()
  {
    attachInterface(this, "com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
  }

  /**
   * Returns null for a null binder and the local object when the binder is in this process; any
   * other binder gets a RemoteServiceProxy that marshals calls.
   */
  public static IPicsinRemoteService asInterface(IBinder binder)
  {
    IPicsinRemoteService service;
    if (binder == null) {
      service = null;
    }
    else
    {
      IInterface iface = binder.queryLocalInterface("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      if ((iface != null) && ((iface instanceof IPicsinRemoteService)))
        service = (IPicsinRemoteService)iface;
      else
        service = new RemoteServiceProxy(binder);
    }
    return service;
  }

  @Override
  public IBinder asBinder()
  {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled;
    switch (code)
    {
    case 1:
      // Code 1 is ping. The proxy writes the token and then the package name, so they are read in
      // that same order.
      data.enforceInterface("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      String result = ping(data.readString());
      // The no-exception header is written before the result because the proxy reads the exception
      // status first.
      reply.writeNoException();
      reply.writeString(result);
      handled = true;
      break;
    // interface descriptor query
    case 1598968902:
      reply.writeString("com.taldetor.android.photo.picsinphoto.IPicsinRemoteService");
      handled = true;
      break;
    default:
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
