/*
 * One shared SimpleDateFormat using the default locale and time zone, with a 24-hour clock.
 */
package garteto.util;

import java.text.SimpleDateFormat;

/** The date format of the server's "created_at" values. */
public final class DateUtil {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private DateUtil() {
    }
}
