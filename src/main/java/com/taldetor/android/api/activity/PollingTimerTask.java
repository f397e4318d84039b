/*
 * TimerTask tied to a FacebookFriendsLoginListener; its run body is empty, so each scheduled tick
 * returns at once.
 */
package com.taldetor.android.api.activity;

import java.util.TimerTask;

class PollingTimerTask extends TimerTask {
    final FacebookFriendsLoginListener owner;

    PollingTimerTask(FacebookFriendsLoginListener scheduler) { 
	owner = scheduler; 
    }

    @Override
    public void run() { }
}
