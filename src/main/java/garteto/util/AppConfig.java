/*
 * Looks up resource ids by type and name in the package of the given context, at run time.
 */
package garteto.util;

import android.content.Context;

/** Looks resources up by name in the app's package. */
public final class AppConfig {
    private AppConfig() {
    }

    /** The id of the string resource with this name, 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return getResourceId(context, "string", name);
    }

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when nothing matches, which hasResource turns into false; type
        // 'string' with name 'app_name' finds R.string.app_name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean hasResource(Context context, String type, String name) {
        return getResourceId(context, type, name) != 0;
    }
}
