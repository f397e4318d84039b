/*
 * Parallel per-effect tables, each with 46 entries, so one index selects an effect's state, mode,
 * icon, order value and name. For example, index 21 gives "Hearts", STATE_ON and MODE_OFF.
 */
package garteto.frames;

public class FrameTables {
    /**
     * These are non-final statics whose values are copied into the arrays below at class
     * initialization, so reassigning one later does not change the arrays.
     */
    public static int STATE_OFF = 0;

    public static int STATE_ON = 1;

    public static int MODE_OFF = 0;

    public static int MODE_ON = 1;

    public static int MODE_ALT = 2;

    /**
     * Every entry here is STATE_ON.
     */
    public static int[] stateByEffect = {STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON, STATE_ON, STATE_ON, STATE_ON, STATE_ON,
            STATE_ON};

    /**
     * Index 21 is the only entry that is not MODE_ON.
     */
    public static int[] modeByEffect = {MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_OFF, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON, MODE_ON, MODE_ON, MODE_ON, MODE_ON,
            MODE_ON};

    /**
     * Hard-coded ints in the same per-effect order as the other tables; inserting an effect means
     * inserting at the same index in every array.
     */
    public static int[] iconIds = {2130837727, 2130837716, 2130837717, 2130837718, 2130837720, 2130837721, 2130837722, 2130837723, 2130837724, 2130837725, 2130837726, 2130837686, 2130837697, 2130837708, 2130837719, 2130837728, 2130837729, 2130837713, 2130837712, 2130837731, 2130837732, 2130837714, 2130837687, 2130837688, 2130837689, 2130837710, 2130837690, 2130837691, 2130837692, 2130837693, 2130837694, 2130837695, 2130837696, 2130837698, 2130837699, 2130837700, 2130837701, 2130837702, 2130837703, 2130837715, 2130837704, 2130837705, 2130837706, 2130837707, 2130837709, 2130837711};

    /**
     * Distinct values between 1 and 47, one for each effect index.
     */
    public static int[] orderIds = {47, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 1, 2, 3, 4, 5, 6, 34, 33, 8, 9, 35, 10, 11, 12, 31, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 36, 26, 27, 28, 29, 30, 32};

    /**
     * Names are not unique: "Vignette" appears at indices 26, 29 and 37, and "Stars" at 20 and 43,
     * so look effects up by index, not by name.
     */
    public static String[] effectNames = {"Bokeh", "Bokeh Flats 1", "Bokeh Flats 2", "Bokeh Glow", "Glow Spiral", "Energy Lines", "Trails Effect", "Film Border 1", "Film Border 2", "Floral Border", "Scribble Border", "Circle Colors", "Colors 1", "Yellow Vignette", "Colors 2", "Colors 3", "Rainbow", "Grean Red", "Blue", "Blur Mask", "Stars", "Hearts", "Color Bubbles", "Sunburst 1", "Sunburst 2", "Sunshine", "Vignette", "Frame 1", "Frame 2", "Vignette", "Frame 3", "Frame 4", "Frame 5", "Texture", "Wall", "Stars 1", "Stars 2", "Vignette", "Broken", "Gray Frame", "Sepia Frame 1", "Sepia Frame 2", "Bubble Frame", "Stars", "Blur Bubbles", "Blur Bubbles 2"};
}
