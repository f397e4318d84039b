/*
 * Lets the user compose one blog post around a single image, and onCreate stops with
 * IllegalStateException if the launching intent lacks any of blogId, blogUrl, blogName, username,
 * password or path. The image is loaded as a thumbnail, and the activity finishes with a toast if
 * it cannot be read. Two buttons open a tag chooser and a category chooser for result, and
 * onActivityResult stores what they return in postTags and selectedCategories and refreshes the
 * matching rows. submitPost hands every collected field to a PostUploader together with this
 * activity. finishOk and finishCancelled close the screen with RESULT_OK or RESULT_FIRST_USER.
 */
package com.taldetor.android.wordpress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.AppLog;

import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.wordpress.PostData;
import garteto.wordpress.PostUploader;

import org.json.JSONArray;
import org.json.JSONException;

public class WordpressNewPostActivity extends Activity implements View.OnClickListener
{
    private final String logTag;
    /**
     * Request codes for the two chooser screens; onActivityResult switches on the literal values 1
     * and 2, so changing these means changing its cases too.
     */
    private final int TAG_CHOOSER_ACT_REQUEST_CODE;
    private final int CATEGORY_CHOOSER_ACT_REQUEST_CODE;
    private ProgressDialog progressDialog;
    ImageView mThumbnail;
    private Button mPublish;
    EditText titleEdit;
    EditText bodyEdit;
    private String blogId;
    private String blogUrl;
    private String blogName;
    private String imagePath;
    private String username;
    private String password;
    private String postTags;
    /**
     * Package-private, so other classes in this package can reach them; submitPost sends whatever
     * values they hold at that moment.
     */
    String postTitle;
    String postDescription;
    String postStatus;
    private JSONArray selectedCategories;
    
    public WordpressNewPostActivity() {
        this.logTag = String.valueOf(WordpressNewPostActivity.class.getSimpleName()) + " - ";
        this.TAG_CHOOSER_ACT_REQUEST_CODE = 1;
        this.CATEGORY_CHOOSER_ACT_REQUEST_CODE = 2;
        this.progressDialog = null;
        this.mThumbnail = null;
        this.mPublish = null;
        this.titleEdit = null;
        this.bodyEdit = null;
        this.blogId = null;
        this.blogUrl = null;
        this.blogName = null;
        this.imagePath = null;
        this.username = null;
        this.password = null;
        // postTags starts as an empty string so updateTagsView hides the tag row until a chooser
        // returns tags, and postStatus defaults to "publish".
        this.postTags = "";
        this.postTitle = "";
        this.postDescription = "";
        this.postStatus = "publish";
        this.selectedCategories = null;
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title bar, fullscreen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes run before setContentView below; requestWindowFeature in particular
        // throws once content has been added.
        this.getWindow().setFlags(1024, 1024);
        (this.progressDialog = new ProgressDialog(this)).setMessage(this.getString(2131296260));
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new CancelResultListener(this));
        // The empty array is set before any handler can run, so onClick and getCategoriesCsv can
        // call length() on first use without hitting null.
        this.selectedCategories = new JSONArray();
        // Reads the extras before inflating the layout, so a missing extra ends the activity
        // before any view is built; loadThumbnail at the end relies on imagePath set here.
        this.readIntentExtras();
        this.setContentView(2130903262);
        this.mThumbnail = (ImageView)this.findViewById(2131428582);
        this.mPublish = (Button)this.findViewById(2131428597);
        this.titleEdit = (EditText)this.findViewById(2131428584);
        this.bodyEdit = (EditText)this.findViewById(2131428586);
        this.titleEdit.addTextChangedListener(new TitleWatcher(this));
        this.bodyEdit.addTextChangedListener(new BodyWatcher(this));
        this.mPublish.setOnClickListener(new PublishClickListener(this));
        ((Button)this.findViewById(2131428590)).setOnClickListener(this);
        ((Button)this.findViewById(2131428593)).setOnClickListener(this);
        this.loadThumbnail();
    }
    
    final void submitPost() {
        // Shows the progress dialog first; it stays up until finishOk or finishCancelled dismisses
        // it, and its cancel listener was set in onCreate.
        DialogUtils.showProgressDialog(this, this.progressDialog);
        final PostData postData = new PostData(this.blogId, this.blogUrl, this.blogName, this.username, this.password, "Above Text", false, true, "500", "", "");
        // The single image path becomes a one-item list with a trailing comma, e.g.
        // "/sdcard/a.jpg" becomes "/sdcard/a.jpg,".
        final String imagesCsv = String.valueOf(this.imagePath) + ",";
        final long currentTimeMillis = System.currentTimeMillis();
        // Categories go out as JSON array text, e.g. ["3","7"], not in the comma form
        // getCategoriesCsv builds.
        final String toString = this.selectedCategories.toString();
        final PostUploader uploader = new PostUploader(postData, this.blogId, this.postTitle, this.postDescription, imagesCsv, currentTimeMillis, toString, this.postTags, this.postStatus, this.password, 0.0, 0.0, false, this);
        uploader.setEnabled(true);
        uploader.start();
    }
    
    private void loadThumbnail() {
        // A null path and an unreadable bitmap both end the screen with the same toast and without
        // calling setResult, since nothing can be posted without an image.
        if (this.imagePath == null) {
            ToastUtils.showToast(this, 2131296265);
            this.finish();
            return;
        }
        final Bitmap bitmap = BitmapLoader.loadScaledBitmap(this.imagePath, 150, 150, 110, 110, 0);
        if (bitmap == null) {
            ToastUtils.showToast(this, 2131296265);
            this.finish();
            return;
        }
        final BitmapDrawable backgroundDrawable = new BitmapDrawable(bitmap);
        this.runOnUiThread(new SetBackgroundTask(this, backgroundDrawable));
    }
    
    final void updateTagsView() {
        // Null and empty both count as no tags: the tag row is hidden and the tag button gets the
        // first background; otherwise the row shows the raw tag string and the button gets the
        // second background.
        if (this.postTags == null || this.postTags.equals("")) {
            this.findViewById(2131428588).setVisibility(View.GONE);
            ((Button)this.findViewById(2131428590)).setBackgroundResource(2130838409);
        }
        else {
            this.findViewById(2131428588).setVisibility(View.VISIBLE);
            ((TextView)this.findViewById(2131428589)).setText(this.postTags);
            ((Button)this.findViewById(2131428590)).setBackgroundResource(2130838410);
        }
    }
    
    private void updateCategoriesView() {
        // Same show-or-hide rule as updateTagsView, keyed on whether selectedCategories has any
        // entry, with the row text built by getCategoriesCsv.
        if (this.selectedCategories == null || this.selectedCategories.length() <= 0) {
            this.findViewById(2131428591).setVisibility(View.GONE);
            ((Button)this.findViewById(2131428593)).setBackgroundResource(2130838409);
        }
        else {
            this.findViewById(2131428591).setVisibility(View.VISIBLE);
            ((TextView)this.findViewById(2131428592)).setText(this.getCategoriesCsv());
            ((Button)this.findViewById(2131428593)).setBackgroundResource(2130838410);
        }
    }
    
    private String getCategoriesCsv() {
        String s = "";
        if (this.selectedCategories == null || this.selectedCategories.length() <= 0) {
            return s;
        }
        String string = "";
        // Appends each entry followed by a comma, then cuts the last character, e.g. ["3","7"]
        // gives "3,7," and returns "3,7"; an entry whose getString throws is logged and left out.
        for (int i = 0; i < this.selectedCategories.length(); ++i) {
            try {
                string = String.valueOf(string) + this.selectedCategories.getString(i) + ",";
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        s = string.substring(0, string.length() - 1);
        return s;
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case 2131428590: {
                final Intent intent = new Intent(this, WordpressPostTagActivity.class);
                intent.putExtra("postTags", this.postTags);
                this.startActivityForResult(intent, this.TAG_CHOOSER_ACT_REQUEST_CODE);
                break;
            }
            case 2131428593: {
                final Bundle bundle = new Bundle();
                // categoriesCSV is only added when something is selected, so the chooser gets no
                // such extra on first open; the blog credentials are always passed along.
                if (this.selectedCategories.length() > 0) {
                    bundle.putString("categoriesCSV", this.getCategoriesCsv());
                }
                bundle.putString("blogId", this.blogId);
                bundle.putString("blogUrl", this.blogUrl);
                bundle.putString("username", this.username);
                bundle.putString("password", this.password);
                final Intent intent2 = new Intent(this, WordpressPostCategoryActivity.class);
                intent2.putExtras(bundle);
                this.startActivityForResult(intent2, this.CATEGORY_CHOOSER_ACT_REQUEST_CODE);
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * The uploader in submitPost is given this activity; both end methods dismiss the dialog
     * before finishing so it is not left attached to a closed window.
     */
    public void finishOk() {
        DialogUtils.dismissProgressDialog(this, this.progressDialog);
        this.setResult(RESULT_OK);
        this.finish();
    }
    
    public void finishCancelled() {
        DialogUtils.dismissProgressDialog(this, this.progressDialog);
        this.setResult(RESULT_FIRST_USER);
        this.finish();
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK, such as a chooser closed with back, leave tags and
        // categories unchanged; a RESULT_OK intent must be non-null, since hasExtra is called on
        // it directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (intent.hasExtra("postTags")) {
                        this.postTags = intent.getStringExtra("postTags");
                        // Tags refresh through a task posted with runOnUiThread, whereas the
                        // category row below is updated directly.
                        this.runOnUiThread(new NewPostRefreshTask(this));
                        break;
                    }
                    break;
                case 2: {
                    if (intent.hasExtra("selectedCategories")) {
                        // The whole selection is replaced, not merged: "" clears it, and "3,7"
                        // yields the two entries "3" and "7".
                        final String stringExtra = intent.getStringExtra("selectedCategories");
                        this.selectedCategories = new JSONArray();
                        if (!"".equals(stringExtra)) {
                            final String[] array = stringExtra.split(",");
                            for (int i = 0; i < array.length; ++i) {
                                this.selectedCategories.put(array[i]);
                            }
                        }
                        this.updateCategoriesView();
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    private void readIntentExtras() {
        final Intent intent = this.getIntent();
        // Each of the six extras is required in turn and the first one missing throws with no
        // message; the password value itself is never written to the log.
        if (!intent.hasExtra("blogId")) {
            throw new IllegalStateException();
        }
        this.blogId = intent.getStringExtra("blogId");
        AppLog.debug(this.logTag, "onCreate() - blogId: " + this.blogId);
        if (!intent.hasExtra("blogUrl")) {
            throw new IllegalStateException();
        }
        this.blogUrl = intent.getStringExtra("blogUrl");
        AppLog.debug(this.logTag, "onCreate() - blogUrl: " + this.blogUrl);
        if (!intent.hasExtra("blogName")) {
            throw new IllegalStateException();
        }
        this.blogName = intent.getStringExtra("blogName");
        AppLog.debug(this.logTag, "onCreate() - blogName: " + this.blogName);
        if (!intent.hasExtra("username")) {
            throw new IllegalStateException();
        }
        this.username = intent.getStringExtra("username");
        AppLog.debug(this.logTag, "onCreate() - username: " + this.username);
        if (!intent.hasExtra("password")) {
            throw new IllegalStateException();
        }
        this.password = intent.getStringExtra("password");
        AppLog.debug(this.logTag, "onCreate() - password: <hidden>");
        if (!intent.hasExtra("path")) {
            throw new IllegalStateException();
        }
        this.imagePath = intent.getStringExtra("path");
        AppLog.debug(this.logTag, "onCreate() - path: " + this.imagePath);
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Key code 4 ends the screen with RESULT_FIRST_USER, the same result finishCancelled sets,
        // and the event is still passed to super afterwards.
        if (keyCode == 4) {
            AppLog.debug(this.logTag, "Finishing ...");
            this.setResult(RESULT_FIRST_USER);
            this.finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
