/*
 * Thread that writes a given followings array to account storage under si_followings, so the
 * caller can start the save without waiting for it.
 */
package garteto.api;

import org.json.JSONArray;

import garteto.util.AccountStorage;

class FollowingsSaveThread extends Thread
{
    final ListResponse owner;
    private final JSONArray followings;
    
    FollowingsSaveThread(final ListResponse owner, final JSONArray followings) {
        this.owner = owner;
        this.followings = followings;
    }
    
    @Override
    public void run() {
        new AccountStorage().saveJsonArray(SessionManager.getInstance().getContext(), "si_followings", this.followings);
    }
}
