/*
 * Builds one text per FORMATS pattern from a single instant and shows them; tapping one returns
 * that formatted string.
 */
package com.taldetor.android.photo.main;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The current date and time, written in several ways. */
public class DateAndTimeListActivity extends TextListActivity {
    static final String[] FORMATS = {"EEEE, MMMM d, yyyy", "MMMM d, yyyy", "MMM d, yyyy h:mm a", "dd.MM.yyyy", "dd.MM.yyyy HH:mm", "yyyy-MM-dd", "h:mm a", "HH:mm"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One Date is shared by all patterns, so every entry shows the same moment even if the
        // clock moves on during the loop.
        Date now = new Date();
        List<String> texts = new ArrayList<String>();
        for (String format : FORMATS) {
            // Each SimpleDateFormat uses the default locale and time zone; "h:mm a" gives a
            // 12-hour time with an AM/PM marker, "HH:mm" a 24-hour one.
            texts.add(new SimpleDateFormat(format).format(now));
        }
        showTexts(texts);
    }
}
