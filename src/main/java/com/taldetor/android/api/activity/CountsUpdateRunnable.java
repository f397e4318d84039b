/*
 * Updates the public profile screen after the box counts arrive, and touches views, so it has to
 * run on the UI thread. It rebinds the owner's list to its pager adapter and writes both counts
 * into the header and tab labels. When the owner's memboxes list is empty, it also shows a message
 * chosen by the owner's memboxFilter.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

class CountsUpdateRunnable implements Runnable {
    final UserPublicProfileActivity owner;

    private final int memboxCount;

    private final int shareboxCount;

    CountsUpdateRunnable(UserPublicProfileActivity activity, int memboxCount2, int shareboxCount2) {
        owner = activity;
        memboxCount = memboxCount2;
        shareboxCount = shareboxCount2;
    }

    public void run() {
        // The adapter is created on the first run and reused after that.
        if(owner.pagerAdapter == null)
            owner.pagerAdapter = new UserPublicProfileAdapter(owner, owner.activity);

        // Setting null before the adapter again makes the list drop its current views and rebind,
        // even when the adapter object is the same.
        owner.listView.setAdapter(null);
        owner.listView.setAdapter(owner.pagerAdapter);

        owner.pagerAdapter.notifyDataSetChanged();

        final TextView countView = (TextView) owner.findViewById(R.id.mc_count);
        // The header joins both counts with a bar, e.g. 4 memboxes and 2 shareboxes give "4|2".
        countView.setText(new StringBuilder(String.valueOf(String.valueOf(memboxCount))).append("|")
            .append(String.valueOf(shareboxCount)).toString());
        final TextView memboxesText = (TextView) owner.findViewById(R.id.tab_first_text);
        // Each tab label gets its count in brackets, e.g. the memboxes text followed by " (4)".
        memboxesText.setText(new StringBuilder(String.valueOf(owner.getString(R.string.memboxes))).append(" (").append(memboxCount)
            .append(")").toString());
        final TextView sharedText = (TextView) owner.findViewById(R.id.tab_third_text);
        sharedText.setText(new StringBuilder(String.valueOf(owner.getString(R.string.shareboxes))).append(" (").append(shareboxCount)
            .append(")").toString());

        String message = "";
        // Filter 1 and filter 2 each pick a message; any other filter leaves it empty, and
        // showMessage is still called with the empty string. In the shared case the USERNAME
        // placeholder becomes "you" on the user's own profile and the profile user's name
        // otherwise.
        if(owner.memboxes.size() == 0) {
            if(owner.memboxFilter == 1) {
                message = owner.getString(R.string.another_user_no_memboxes);
            } else if(owner.memboxFilter == 2) {
                message = owner.getString(R.string.another_user_no_shareboxes);
                message = message.replace("USERNAME", owner.isOwnProfile ? "you" : owner.user.getName());
            }
            owner.showMessage(message);
        }
    }

}
