/*
 * Edits a post's tags. It takes a comma-separated string from the launching intent and splits it
 * into a list shown in a grid. The user adds typed tags or taps one to remove it, and on save the
 * list is joined back into a string for the caller. Listener classes read and write tags,
 * currentTag and postTagsString directly, and grid or input updates go through small Runnables
 * posted with runOnUiThread.
 */
package com.taldetor.android.wordpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.taldetor.android.AppLog;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

public class WordpressPostTagActivity extends Activity {
   
	// log
	private final String	logTag				= WordpressPostTagActivity.class.getSimpleName() + " - ";

    // ui
    GridView				tagGrid				= null;
    BlendModeListener 		tagAdapter;
    
    // data
    ArrayList tags = new ArrayList();
    /**
     * Holds the incoming string until save; buildTagsString then overwrites it, and
     * DoneClickListener compares the two values.
     */
    String postTagsString = "";
    String currentTag = "";
	/**
	 * Allows 1 to 55 letters, digits, underscores or hyphens.
	 */
	private final String tagPattern = "^[a-zA-Z0-9_-]{1,55}$";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("postTags")) {
        	postTagsString = intent.getStringExtra("postTags");
        	AppLog.debug(logTag, "onCreate() - postTagsStr: " + postTagsString);
        }

        setContentView(R.layout.wordpress_new_post_tags_view);
        
        tagGrid = (GridView) findViewById(R.id.tag_grid);
        
        findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this)
        );
        
        findViewById(R.id.save_tags_button).setOnClickListener(new DoneClickListener(this)
    	);
        
        findViewById(R.id.add_tag_button).setOnClickListener(new AddTagClickListener(this));
        
        ((EditText) findViewById(R.id.tag_edit_text)).addTextChangedListener(new PackageDownloadTask(this));
    }
	
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        // Parsing is skipped while offline, which leaves the grid empty and shows the
        // no-connection dialog instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
			showNoNetworkError();
		} else {
	        //populate tags
	        parseTags(postTagsString, tags);
	        refreshTagGrid();
		}
    }
	
	private void refreshTagGrid() {
		runOnUiThread(new TagGridSetupTask(this));
	}

	/**
	 * Lowercases and trims currentTag, validates it, and adds it, or each comma-separated piece,
	 * up to six tags in total. For example, "Foo, Bar" becomes "foo, bar", is tested as
	 * "foocmspbar", and is split into "foo" and "bar".
	 */
	final void addTag() {
		currentTag = currentTag.trim().toLowerCase();
		
		boolean regExValid = false;
		if (!currentTag.equals("")) {
			// Long input is cut before the pattern check, so an over-long tag is shortened rather
			// than rejected.
			if (currentTag.length() > 55) {
				currentTag = currentTag.substring(0, 54);
			}
			// Spaces and commas become letters only for matching, so a comma list can pass the
			// single-tag pattern while currentTag keeps the commas.
			CharSequence inputStr = currentTag.replaceAll(" ", "sp").replaceAll(",", "cm");
			// Create a pattern from the tag regular expression
			Pattern pattern = Pattern.compile(tagPattern);
			// Use regular expression to see if the tag matches the pattern
			Matcher matcher = pattern.matcher(inputStr);
			regExValid = matcher.matches();
		}
		
		if (currentTag == null || !regExValid) {
    		ToastUtils.showToast(this, getString(R.string.invalid_tag_name));
    	} else {
    		if (tags.contains(currentTag)) {
    			ToastUtils.showToast(this, currentTag + " " + getString(R.string.already_chosen));
    		} else {
    			int index = tags.size();
    			if (currentTag.contains(",")) {
    				String splits[] = currentTag.split(",");
    				for (String s : splits) {
    					s = s.trim(); // get rid of surrounding spaces
    					s = s.toLowerCase();
    					if (!tags.contains(s)) {
    						// The limit counts existing tags plus those added in this loop; each
    						// further piece shows the toast instead of being added.
    						if (index >= 6) {
    							ToastUtils.showToast(this, getString(R.string.max_tags_reached));
    						} else if (!s.equals("")) {
        			            	tags.add(s);
        			            	index++;
    						}
    					}
	            	}
    			} else {
    				if (index >= 6) {
    					ToastUtils.showToast(this, getString(R.string.max_tags_reached));
					} else {
						tags.add(currentTag);
					}
    			}
    			// Posted even when the limit blocked every addition, so the input is cleared in
    			// either case.
    			runOnUiThread(new TagInputResetTask(this));
    		}
    	}
	}

	final void removeTag(String tagToDelete) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNoNetworkError();
		} else {
			tags.remove(tagToDelete);
    		runOnUiThread(new TagAdapterRefreshTask(this));
		}
	}
	
	private void showNoNetworkError() {
		runOnUiThread(new NoNetworkTask(this));
	}
	
	/**
	 * Joins the list with bare commas: [foo, bar] gives "foo,bar", and an empty list gives "".
	 */
	final void buildTagsString() {
		int tagCount = tags.size();
		if (tagCount == 0) {
			postTagsString = "";
		} else {
			postTagsString = "";
			for (int i = 0; i < tagCount; i++) {
				postTagsString += (String) tags.get(i);
				if (i < tagCount - 1) {
					postTagsString += ",";
				}
			}
		}
	}
	
	/**
	 * Splits on commas and skips the literal "null" and any duplicates. For example, "a,null,a,b"
	 * gives [a, b]. Pieces are not trimmed, so " b" and "b" stay distinct.
	 */
	private void parseTags(String tagsStr, ArrayList tagsList) {
    	if (!tagsStr.equals("") && tagsStr != null) {
	        String temp[] = tagsStr.split(",");
	        // A string made only of commas splits to an empty array, which leaves the existing
	        // list untouched.
	        if (temp.length > 0) {
	        	tagsList.clear();
	            for (int i=0; i<temp.length; i++) {
	                if (!"null".equals(temp[i])) {
	                	if (!tagsList.contains(temp[i])) {
	                		tagsList.add(temp[i]);
	                	}
	                }
	            }
	        }
    	}
    }
}
