/*
 * Runs on the UI thread with the membox and sharebox counts that MemboxLoadThread read, writing
 * them into the profile activity's views.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class CountTextRunnable implements Runnable {
    final MemboxLoadThread thread;

    private final int first;
    private final int second;

    CountTextRunnable(MemboxLoadThread t, int f, int s) {
        thread = t;
        first = f;
        second = s;
    }

    /**
     * With first 5 and second 2, count_text reads "5|2", the fixed view-mode label gets " (5)"
     * after sa_only_me, and the custom label gets " (2)" after sa_only_people.
     */
    @Override
    public void run() {
        ((TextView) thread.owner.findViewById(R.id.count_text)).setText(String.valueOf(new StringBuilder()
                .append(first).append("|").append(second)));

        ((TextView) thread.owner.findViewById(R.id.view_mode_fixed)).setText(new StringBuilder().append(
                thread.owner.getString(R.string.sa_only_me)).append(" (").append(first).append(")")
                .toString());
        ((TextView) thread.owner.findViewById(R.id.view_mode_custom)).setText(new StringBuilder().append(
                thread.owner.getString(R.string.sa_only_people)).append(" (").append(second).append(")")
                .toString());
    }
}
