package garteto.activities;

import java.util.TimerTask;

/**
 * Holds its OpacitySeekListener for as long as a timer keeps the task.
 */
class IdleTask extends TimerTask {
    final OpacitySeekListener parent;

    IdleTask(OpacitySeekListener listener) {
        super();
        parent = listener;
    }

    @Override
    public void run() {
    }
}
