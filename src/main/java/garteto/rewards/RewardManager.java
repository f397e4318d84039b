/*
 * Holds one process-wide flag: the check ignores its activity argument, and clear resets the flag
 * to false.
 */
package garteto.rewards;

import android.app.Activity;

/** The full-screen reward the user holds for this run; nothing in the app grants one, so none is held. */
public final class RewardManager {
    /**
     * Static, so it lasts as long as the process and starts out false.
     */
    private static boolean fullScreenReward;

    private RewardManager() {
    }

    public static boolean hasFullScreenReward(Activity activity) {
        return fullScreenReward;
    }

    public static void clear() {
        fullScreenReward = false;
    }
}
