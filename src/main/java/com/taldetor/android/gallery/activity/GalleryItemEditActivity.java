/*
 * Lets the user edit one gallery item, using two worker threads. When the network is up, onCreate
 * shows a cancelable progress dialog and starts LoadItemThread, which calls loadItem. loadItem
 * fills item, posts LoadDataRunnable and, only for an item with a URL, starts UploadImageThread.
 * The tags button opens GalleryItemTagActivity with request code 112, and its reply replaces tags.
 * loadData then sends the title, tags, rights and locationJson, and either finishes with RESULT_OK
 * or posts FinishWithErrorRunnable.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import garteto.api.SessionManager;
import garteto.errors.ApiException;
import garteto.gallery.GalleryApi;
import garteto.model.Location2;
import garteto.model.User;
import garteto.social.Photo2;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Edits one gallery item (extra "itemId"): its title, tags, location and rights; RESULT_OK once saved.
 */
public class GalleryItemEditActivity extends Activity {
    private static final String TAG = GalleryItemEditActivity.class.getSimpleName() + " - ";

    /**
     * Taken from the "itemId" extra, and 0 when the extra is absent.
     */
    int itemId;
    /**
     * Null until loadItem succeeds, and it stays null when the API call throws.
     */
    Photo2 item;
    Context context = this;
    Activity parentActivity = this;
    ProgressDialog progressDialog;
    ProgressDialog saveDialog;
    /**
     * Sent as the item's location on save. An empty JSON object is sent in its place while this is
     * null.
     */
    JSONObject locationJson;
    /**
     * Comma-separated tags, starting empty. Only the tag editor's reply replaces them, and they
     * are sent unchanged on save.
     */
    String tags = "";
    View previewView;
    View detailsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemId = getIntent().getIntExtra("itemId", 0);
        setContentView(R.layout.gallery_item_edit);
        previewView = findViewById(R.id.gallery_item_edit_preview);
        detailsView = findViewById(R.id.gallery_item_edit_details);
        // Cancelling this load dialog runs CancelListener. The separate saveDialog gets no cancel
        // listener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131296259));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CancelListener(this));
        saveDialog = new ProgressDialog(this);
        saveDialog.setMessage(getString(2131296259));
        findViewById(R.id.gallery_item_edit_save).setOnClickListener(new SaveClickListener(this));
        findViewById(R.id.gallery_item_edit_tags_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GalleryItemEditActivity.this, GalleryItemTagActivity.class);
                intent.putExtra("itemTags", tags);
                intent.putExtra("allowLocationTags", false);
                // Request code 112 must match the check in onActivityResult, or the editor's reply
                // is ignored.
                startActivityForResult(intent, 112);
            }
        });
        // Without a network nothing is fetched. PostHandlerRunnable is queued and the progress
        // dialog is never shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            runOnUiThread(new PostHandlerRunnable(this));
            return;
        }
        DialogUtils.showProgressDialog(this, progressDialog);
        new LoadItemThread(this).start();
    }

    /** Blocking: fetches the item, shows its data, then downloads its picture. */
    void loadItem() {
        try {
            // An ApiException is only logged, so item stays null and LoadDataRunnable still runs
            // with it.
            item = GalleryApi.getItem2(itemId, false, false, false);
        } catch (ApiException e) {
            AppLog.error(TAG, "loadItem()", e);
        }
        runOnUiThread(new LoadDataRunnable(this));
        // The picture thread starts only when there is an item with a URL.
        if (item != null && item.getUrl() != null) {
            new UploadImageThread(this).start();
        }
    }

    /** Blocking: sends the edited title, tags, rights and location, then closes with RESULT_OK. */
    void loadData() {
        String title = ((TextView) findViewById(2131428210)).getText().toString();
        // rights is 1 when the checked button has id 2131428221, otherwise 0. That value is passed
        // both as the int and as the boolean rights == 1.
        int rights = ((RadioGroup) findViewById(2131428220)).getCheckedRadioButtonId() == 2131428221 ? 1 : 0;
        boolean saved = false;
        try {
            // Any exception here, including one from a missing session user, leaves saved false
            // and goes to the error path.
            User user = SessionManager.getInstance().getUser();
            JSONObject userJson = new JSONObject();
            userJson.put("id", user.getId());
            userJson.put("uname", user.getUsername());
            userJson.put("social_type", "si");
            saved = GalleryApi.updateItem(itemId, null, title, tags, rights == 1, rights, locationJson == null ? new JSONObject() : locationJson, userJson);
        } catch (Exception e) {
            AppLog.error(TAG, "loadData()", e);
        }
        // The save dialog is dismissed on both outcomes, before the result is chosen.
        DialogUtils.dismissProgressDialog(parentActivity, saveDialog);
        if (saved) {
            setResult(RESULT_OK);
            finish();
        } else {
            runOnUiThread(new FinishWithErrorRunnable(this));
        }
    }

    /** "locality, city, country", leaving out the parts that are not set. */
    String formatLocation(Location2 location) {
        // A separator is added only once text holds a part. For example, locality null, city
        // "Lyon" and country "France" give "Lyon, France"; when all three are empty the result is
        // "".
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {location.getLocality(), location.getCity(), location.getCountry()}) {
            if (part != null && !part.equals("")) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        return text.toString();
    }

    void updateTags() {
        ((TextView) findViewById(R.id.gallery_item_edit_tags)).setText(tags == null ? "" : tags);
    }

    void updateViews() {
        detailsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 112 that carries "itemTags" changes tags. A cancelled
        // editor leaves them as they were.
        if (requestCode == 112 && resultCode == RESULT_OK && data != null && data.hasExtra("itemTags")) {
            tags = data.getStringExtra("itemTags");
            updateTags();
        }
    }
}
