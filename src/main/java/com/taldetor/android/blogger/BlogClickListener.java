/*
 * Starts a post when a blog is tapped. It shows the progress dialog, then hands the row position
 * to a PublishThread, which indexes blogEntries in the same order as the listed titles.
 */
package com.taldetor.android.blogger;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.DialogUtils;

class BlogClickListener implements AdapterView.OnItemClickListener {
		
	final BloggerOAuthActivity activity;
	
	BlogClickListener(BloggerOAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
          //    'Loading' screen
        	
	     DialogUtils.showProgressDialog(activity, activity.progressDialog);
	    	
         PublishThread thread = new PublishThread(BlogClickListener.this, position);
         thread.start();    
    }    
}
