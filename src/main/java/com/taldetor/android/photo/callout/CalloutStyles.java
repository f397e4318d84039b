/*
 * Builds the style list once, in a static block, as HashMaps ordered from index 0 Speech to 3
 * Caption; the list index is the style index that SelectCalloutActivity returns.
 */
package com.taldetor.android.photo.callout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The callout shapes, by style index: "name", "shape" (SPEECH, OVAL, THOUGHT or BOX) and "tail"
 * (whether a pointer leads to the speaker).
 */
public class CalloutStyles {
    public static final int SPEECH = 0, OVAL = 1, THOUGHT = 2, BOX = 3;
    public static List styles = new ArrayList();

    static {
        add("Speech", SPEECH, true);
        add("Oval", OVAL, true);
        add("Thought", THOUGHT, true);
        add("Caption", BOX, false);
    }

    private static void add(String name, int shape, boolean tail) {
        HashMap style = new HashMap();
        style.put("name", name);
        style.put("shape", shape);
        // Stored boxed as a Boolean, so readers compare it with Boolean.TRUE.
        style.put("tail", tail);
        styles.add(style);
    }
}
