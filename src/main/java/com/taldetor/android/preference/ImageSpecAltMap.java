/*
 * A raw HashMap filled at construction with "width", "height" and "path" entries from its
 * arguments, plus a reference to the given AppPreferences.
 */
package com.taldetor.android.preference;

import java.util.HashMap;

class ImageSpecAltMap extends HashMap {

    final AppPreferences owner;

    ImageSpecAltMap(AppPreferences apppreferences, Integer integer, Integer integer1, String s)
    {
        super();
        owner = apppreferences;
        put("width", integer);
        put("height", integer1);
        put("path", s);
    }
}
