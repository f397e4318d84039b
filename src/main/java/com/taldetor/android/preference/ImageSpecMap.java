/*
 * Built like ImageSpecAltMap: a raw HashMap preloaded with width, height and path, holding the
 * AppPreferences passed in.
 */
package com.taldetor.android.preference;

import java.util.HashMap;

class ImageSpecMap extends HashMap {

    final AppPreferences owner;

    ImageSpecMap(AppPreferences apppreferences, Integer integer, Integer integer1, String s)
    {
        super();
        owner = apppreferences;
        put("width", integer);
        put("height", integer1);
        put("path", s);
    }
}
