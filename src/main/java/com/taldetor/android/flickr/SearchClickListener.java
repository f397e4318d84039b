/*
 * Starts a new text search. It hides the keyboard, reads the term from the search field and shows
 * the first flipper child. For a non-empty term it then updates both caption labels, starts a
 * background download task and shows the loading indicator.
 */
package com.taldetor.android.flickr;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import garteto.util.ToastUtils;

class SearchClickListener implements View.OnClickListener {
    final FlickrSearchImagesActivity owner;

    SearchClickListener(FlickrSearchImagesActivity flickrSearchImagesActivity) {
        super();
        owner = flickrSearchImagesActivity;
    }

   
	@Override
	public void onClick(View v)
    {
        ((InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 2);
        
        EditText searchTermEditText = (EditText)owner.findViewById(R.id.flickr_search_term);       
        owner.searchTerm = searchTermEditText.getText().toString();
        owner.viewFlipper.setDisplayedChild(0);
       
        // An empty term stops here with a toast, after the flipper has already been switched to
        // child 0.
        if(owner.searchTerm.equals(""))
        {
        	ToastUtils.showToast(owner.context, R.string.flickr_no_term);
        	return;
        }
        
        owner.runOnUiThread(new ShareConfirmYesListener(this));
        
        ((TextView)owner.findViewById(R.id.flickr_search_intro_text)).setText((new StringBuilder("Flickr ")).append("'").append(owner.searchTerm).append("'").toString());
        ((TextView)owner.findViewById(R.id.search_view_search_param_text)).setText((new StringBuilder("Flickr ")).append("'").append(owner.searchTerm).append("'").toString());
        
        (new Thread(new CategoryDownloadTask(this))).start();
       
        owner.showLoading(); 
    }
}
