/*
 * Switches the main activity from the login view to a blog list and fills the list from
 * blogNameList. Item clicks go to a listener that holds the parallel id, URL and name arrays and
 * the credentials. BlogListCallback posts this task through runOnUiThread because it changes
 * views.
 */
package com.taldetor.android.wordpress;

import android.view.View;
import android.widget.ArrayAdapter;

class BlogChooserTask implements Runnable {
    final BlogListCallback owner;
    private final String[] blogIds;
    private final String[] blogUrls;
    private final String[] blogNames;
    private final String username;
    private final String password;

    BlogChooserTask(BlogListCallback bloglistcallback, String as[], String as1[], String as2[], String s, String s1) {
        owner = bloglistcallback;
        blogIds = as;
        blogUrls = as1;
        blogNames = as2;
        username = s;
        password = s1;
    }

    @Override
    public void run() {
        owner.owner.loginLayout.setVisibility(View.GONE);
        owner.owner.blogListLayout.setVisibility(View.VISIBLE);
        owner.owner.titleView.setText("Select Blog");
        // The adapter shows blogNameList, so row i lines up with index i of the three arrays
        // because both are filled in the same loop.
        ArrayAdapter adapter = new ArrayAdapter(owner.owner, R.layout.bloglist_item, owner.owner.blogNameList);
        owner.owner.blogListView.setAdapter(adapter);
        owner.owner.blogListView.setOnItemClickListener(new BlogItemClickListener(this, blogIds, blogUrls, blogNames, username, password));
    }
}
