package garteto.activities;

import java.util.TimerTask;

/**
 * Holds its FacebookFriendsCallback for as long as a timer keeps the task.
 */
class IdleTask extends TimerTask {
    final FacebookFriendsCallback parent;

    IdleTask(FacebookFriendsCallback listener) {
        super();
        parent = listener;
    }

    @Override
    public void run() {
    }
}
