/*
 * Turns a tap on the blog list into a selectBlog call on the main activity, reached through the
 * chooser task and the callback behind it.
 */
package com.taldetor.android.wordpress;

import android.view.View;
import android.widget.AdapterView;

class BlogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BlogChooserTask owner;
    private final String[] blogIds;
    private final String[] blogUrls;
    private final String[] blogNames;
    private final String username;
    private final String password;

    BlogItemClickListener(BlogChooserTask blogchoosertask, String as[], String as1[], String as2[], String s, String s1) {
        owner = blogchoosertask;
        blogIds = as;
        blogUrls = as1;
        blogNames = as2;
        username = s;
        password = s1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The tapped position indexes all three arrays at once, so they must match the displayed
        // list in order and length. The credentials pass through unchanged.
        owner.owner.owner.selectBlog(blogIds[i], blogUrls[i], blogNames[i], username, password);
    }
}
