/*
 * Three parallel six-entry arrays: a reordering of 1 to 6, plus string and icon ids.
 */
package garteto.options;

public class ResourceIds {
    public static int[] order = {1, 2, 5, 6, 4, 3};

    public static int[] stringIds = {2131297030, 2131297031, 2131297034, 2131297035, 2131297032, 2131297033};

    public static int[] iconIds = {2130837902, 2130837827, 2130837832, 2130837917, 2130837855, 2130837898};
}
