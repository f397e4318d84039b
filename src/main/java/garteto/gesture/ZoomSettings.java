/*
 * Holds one shared pinch-zoom switch, on until setEnabled(false) turns it off; every caller reads
 * and writes the same instance from getInstance.
 */
package garteto.gesture;

/**
 * Whether pinch zoom is on for the picture views.
 */
public class ZoomSettings {
    private static final ZoomSettings instance = new ZoomSettings();
    private boolean enabled = true;

    public static ZoomSettings getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
