/*
 * Receives the outcome of DropBoxSessionManager.checkLogin, one of the two methods per check.
 */
package com.taldetor.android.dropbox;

public abstract interface DropBoxAuthListener
{
  public abstract void onAuthSuccess();

  public abstract void onAuthFailure();
}
