/*
 * Observer that starts a new ObserverLoadThread with the notification data each time it is
 * notified, so the load runs off the notifying thread.
 */
package com.torvifen.goo;

import java.util.Observable;
import java.util.Observer;

class LoadObserver implements Observer {
  final GooActivity activity;

  LoadObserver(GooActivity activity) {
    this.activity = activity;
  }

  @Override
  public void update(Observable observable, Object data) {
    new ObserverLoadThread(this, data).start();
  }
}
