/*
 * Handles the blog list returned by a login call. It saves the credentials, copies each blog's
 * name, XML-RPC URL and id into three parallel arrays, and adds the escaped name to the activity's
 * blogNameList. It then closes the progress dialog and branches on the count: zero shows an error,
 * one selects that blog at once, and more opens the chooser on the UI thread.
 */
package com.taldetor.android.wordpress;

import java.util.HashMap;

import com.taldetor.android.AppLog;
import garteto.util.DialogUtils;
import garteto.imaging.HtmlEscaper;

class BlogListCallback implements ResultCallback {
    final WordpressMainActivity owner;
    private final String username;
    private final String password;

    BlogListCallback(WordpressMainActivity wordpressmainactivity, String s, String s1) {
        owner = wordpressmainactivity;
        username = s;
        password = s1;
    }

    @Override
    public void onResult(Object aobj[]) {
        owner.saveCredentials(username, password);
        String as[] = new String[aobj.length];
        String as1[] = new String[aobj.length];
        String as2[] = new String[aobj.length];
        HashMap hashmap = new HashMap();
        for (int i = 0; i < aobj.length; i++) {
            HashMap hashmap1 = (HashMap) aobj[i];
            String s = hashmap1.get("blogName").toString();
            // An empty title is replaced, so the list never shows a blank row.
            if (s.length() == 0)
                s = "(No Blog Title)";
            AppLog.debug(owner.logTag, "blog name: " + hashmap1.get("blogName").toString());
            AppLog.debug(owner.logTag, "blog url: " + hashmap1.get("xmlrpc").toString());
            // Slots are filled at the activity's blogCount, which rises by one per blog, so the
            // count also serves as the next free index.
            as[owner.blogCount] = s;
            as1[owner.blogCount] = hashmap1.get("xmlrpc").toString();
            as2[owner.blogCount] = hashmap1.get("blogid").toString();
            // The escaped name goes to the display list, while the raw name stays in the array
            // that is passed to selectBlog.
            owner.blogNameList.add(HtmlEscaper.escapeHtml(as[owner.blogCount]));
            WordpressMainActivity mainactivity = owner; 
            mainactivity.blogCount = mainactivity.blogCount + 1;
        }

        DialogUtils.dismissProgressDialog(owner, owner.progressDialog);
        if(owner.blogCount == 0)
        	owner.showError(owner.getString(R.string.no_blogs_found));
        else if(owner.blogCount == 1)
        	owner.selectBlog(as2[0], as1[0], as[0], username, password);
        else
        	owner.runOnUiThread(new BlogChooserTask(this, as2, as1, as, username, password));
    }
}
