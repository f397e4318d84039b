/*
 * Category picker. onCreate reads the blog account from the extras and starts the first load;
 * CategoryLoadThread fills categories through fetchCategories off the UI thread and posts
 * CategoryRefreshTask, which calls showCategories. showCategories merges the on-screen checks into
 * selectedCategories before rebuilding the list, so checks survive reloads. The package fields are
 * shared with AddCategoryListener, CategoryLoadThread and FinishDialogTask. The done button
 * returns selectedCategories as one comma-separated string.
 */
package com.taldetor.android.wordpress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import com.taldetor.android.AppLog;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.xmlrpc.FaultException;
import garteto.xmlrpc.TransportException;
import garteto.xmlrpc.XmlRpcClient;

/**
 * Picks the post's categories from the blog's list (wp.getCategories) and adds new ones to the
 * blog (wp.newCategory). The checked names go back comma-separated as "selectedCategories".
 */
public class WordpressPostCategoryActivity extends Activity implements View.OnClickListener {
    private final String logTag = WordpressPostCategoryActivity.class.getSimpleName() + " - ";
    /**
     * Written by CategoryLoadThread off the UI thread and read by showCategories on it.
     */
    ArrayList categories = new ArrayList();
    /**
     * Checked names, seeded from "categoriesCSV" and kept in step with the list by
     * rememberChecked; their order decides the order of the result string.
     */
    private final ArrayList selectedCategories = new ArrayList();
    /**
     * Trimmed name that AddCategoryListener takes from the text field just before
     * AddCategoryThread starts.
     */
    String newCategoryName = "";
    /**
     * Outcome of the last addition: "addCategory_success", a failure message, or empty when
     * nothing is pending; showCategories shows a failure once and then clears it.
     */
    String addCategoryResult = "";
    Handler handler;
    /**
     * Created once in onCreate and reused for every post to handler.
     */
    Runnable refreshCategoriesTask;
    ProgressDialog progressDialog;
    private ListView categoryList;
    private String blogId;
    private String blogUrl;
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created on the UI thread, so Runnables posted to it by background threads run on the UI
        // thread.
        handler = new Handler();
        refreshCategoriesTask = new CategoryRefreshTask(this);
        // Read before setContentView, so missing extras throw before any view is built.
        readIntentExtras();
        setContentView(R.layout.wordpress_categories);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_loading));
        progressDialog.setCancelable(true);
        categoryList = (ListView) findViewById(R.id.category_list);
        // Multiple choice lets several categories be checked at once; the checks are read back
        // through isItemChecked.
        categoryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.add_category_button).setOnClickListener(new AddCategoryListener(this));
        findViewById(R.id.save_categories_button).setOnClickListener(this);
        NetworkGuardListener refresh = new NetworkGuardListener(this);
        findViewById(R.id.refresh_categories_button).setOnClickListener(refresh);
        // The first load is the refresh button's, offline check included.
        refresh.onClick(null);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // All four extras are required; a missing one throws IllegalStateException and the screen
        // never shows.
        if (!intent.hasExtra("blogId") || !intent.hasExtra("blogUrl") || !intent.hasExtra("username") || !intent.hasExtra("password")) {
            throw new IllegalStateException();
        }
        blogId = intent.getStringExtra("blogId");
        blogUrl = intent.getStringExtra("blogUrl");
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        // Names are split on commas without trimming, so "News, Art" seeds "News" and " Art".
        if (intent.hasExtra("categoriesCSV")) {
            for (String name : intent.getStringExtra("categoriesCSV").split(",")) {
                selectedCategories.add(name);
            }
        }
        AppLog.debug(logTag, "onCreate() - blogUrl: " + blogUrl);
    }

    /**
     * Shows the progress dialog, then fetches on a new thread; showCategories or FinishDialogTask
     * closes the dialog again.
     */
    void loadCategories() {
        DialogUtils.showProgressDialog(this, progressDialog);
        new CategoryLoadThread(this).start();
    }

    /** The names of the blog's categories; runs off the UI thread. */
    ArrayList fetchCategories() throws FaultException, TransportException {
        // wp.getCategories takes the blog id, username and password and answers an array of
        // structs, each a HashMap here, of which only categoryName is kept.
        Object[] list = (Object[]) new XmlRpcClient(blogUrl).call("wp.getCategories", new Object[] { blogId, username, password });
        ArrayList names = new ArrayList();
        for (Object category : list) {
            // String.valueOf turns a missing name into the text "null" rather than failing.
            names.add(String.valueOf(((HashMap) category).get("categoryName")));
        }
        return names;
    }

    /** Creates the category on the blog; answers "addCategory_success" or why it failed. Runs off the UI thread. */
    String addCategory(String name, String slug, String description, int parentId) {
        HashMap<String, Object> category = new HashMap<String, Object>();
        category.put("name", name);
        category.put("slug", slug);
        category.put("description", description);
        // parent_id is boxed to an Integer and sent as an XML-RPC int; in WordPress, 0 means a
        // top-level category.
        category.put("parent_id", parentId);
        try {
            new XmlRpcClient(blogUrl).call("wp.newCategory", new Object[] { blogId, username, password, category });
            return "addCategory_success";
        } catch (FaultException e) {
            return e.getMessage();
        } catch (TransportException e) {
            return e.getMessage();
        }
    }

    /** Lists the categories again, keeping the checked ones; a failed addition is shown. */
    void showCategories() {
        // Closes the progress dialog that was shown when this refresh began.
        DialogUtils.dismissProgressDialog(this, progressDialog);
        // A pending failure message is shown once; a success or an empty value shows nothing, and
        // both are reset below.
        if (addCategoryResult.length() > 0 && !addCategoryResult.equals("addCategory_success")) {
            ToastUtils.showToast(this, addCategoryResult);
        }
        addCategoryResult = "";
        // Checks on the old adapter are saved before it is replaced, because setAdapter clears the
        // list's check states.
        rememberChecked();
        // The adapter gets its own copy of the names.
        categoryList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList(categories)));
        for (int i = 0; i < categories.size(); i++) {
            // Checks are restored by name, so a selected name that moved to another position stays
            // checked, and a selected name no longer on the blog stays in selectedCategories
            // without being shown.
            categoryList.setItemChecked(i, selectedCategories.contains(categories.get(i)));
        }
    }

    /**
     * Each shown name is removed from selectedCategories and added back if checked, while names
     * not shown are kept. Example: selected [A, B], the list shows B and C with only C checked,
     * giving [A, C].
     */
    private void rememberChecked() {
        ListAdapter adapter = categoryList.getAdapter();
        // With no adapter yet, before the first load has finished, nothing changes.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            selectedCategories.remove(adapter.getItem(i));
            if (categoryList.isItemChecked(i)) {
                selectedCategories.add(adapter.getItem(i));
            }
        }
    }

    /** Done: returns the checked names, e.g. "News,Art". */
    @Override
    public void onClick(View view) {
        // The checks are merged first, so the latest taps count.
        rememberChecked();
        String csv = "";
        for (Object name : selectedCategories) {
            // No separator goes before the first name; with nothing selected the result is an
            // empty string.
            csv += (csv.length() > 0 ? "," : "") + name;
        }
        Intent intent = new Intent();
        intent.putExtra("selectedCategories", csv);
        // Only this path returns RESULT_OK; leaving with back gives the default RESULT_CANCELED
        // with no data.
        setResult(RESULT_OK, intent);
        finish();
    }
}
