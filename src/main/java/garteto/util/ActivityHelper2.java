/*
 * Both calls change the window before its content exists; requestWindowFeature throws if it is
 * called after setContentView.
 */
package garteto.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Window set-up that screens call in onCreate before setContentView: no title bar, full screen. */
public final class ActivityHelper2 {
    private ActivityHelper2() {
    }

    public static void removeTitle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void setFullscreen(Activity activity) {
        // Passing the flag as its own mask turns full screen on and leaves the other window flags
        // as they were.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
