/*
 * Declares the one call clients make to the bound service: ping with a package name, answered with
 * a string.
 */
package com.taldetor.android.photo.picsinphoto;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote service's interface: one call, transaction 1, descriptor this interface's name.
 */
public interface IPicsinRemoteService extends IInterface {

    String ping(String packageName) throws RemoteException;
}
