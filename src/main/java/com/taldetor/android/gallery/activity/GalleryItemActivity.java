/*
 * Shows one gallery item and handles the actions on it. refresh shows the progress dialog and
 * starts RefreshRunnable on a new thread. refreshItem fetches the item over the network, loads the
 * picture once and posts showItem to the UI thread. showItem fills the views, merges likes and
 * comments into one sorted list and, for a signed-in viewer, requests the follow state of the
 * owner. Each button starts its own worker thread while the dialog shows. Those threads and the
 * dialog listeners share state through the package-visible fields and the static helpers at the
 * end.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.R;

import java.util.ArrayList;
import java.util.Collections;

import garteto.api.SessionManager;
import garteto.api.UserProfileRequest;
import garteto.errors.ApiException;
import garteto.gallery.GalleryApi;
import garteto.model.User;
import garteto.social.Comment;
import garteto.social.Photo2;
import garteto.social.Rating;
import garteto.social.UserProfile;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

/**
 * One gallery item (extra "itemId"): its picture, counts, likes and comments, and the actions on it.
 */
public class GalleryItemActivity extends Activity implements View.OnClickListener {
    static String logTag = GalleryItemActivity.class.getSimpleName() + " - ";

    int itemId;
    Photo2 item;
    String appPackage;
    ProgressDialog progressDialog;
    Dialog dialog;
    boolean youFollow = false;
    boolean following = false;
    /**
     * Set in onClick to the trimmed text before the posting thread starts.
     */
    String comment = "";
    String searchText = "";
    EditText searchField;
    Button addTagButton;
    TextView viewCountText;
    TextView likeCountText;
    ViewGroup feedbackContainer;
    /**
     * Read by onDialogConfirmed as the comment to delete.
     */
    Comment selectedComment;
    private Button followButton;
    /**
     * Loaded once. Later refreshes keep the same drawable unless the first download gave null.
     */
    private Drawable picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Throws instead of silently loading item 0, the default below.
        if (!intent.hasExtra("itemId")) {
            throw new IllegalStateException();
        }
        itemId = intent.getIntExtra("itemId", 0);
        appPackage = intent.getStringExtra("package");
        AppLog.debug(logTag, "onCreate() - itemId: " + itemId);
        setContentView(R.layout.gallery_item_view);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(2131296259));
        // Cancelable, so the user can dismiss a slow load with back.
        progressDialog.setCancelable(true);
        searchField = (EditText) findViewById(R.id.gallery_item_comment_edit);
        addTagButton = (Button) findViewById(R.id.gallery_item_report_button);
        viewCountText = (TextView) findViewById(R.id.gallery_item_view_count);
        likeCountText = (TextView) findViewById(R.id.gallery_item_like_count);
        feedbackContainer = (ViewGroup) findViewById(R.id.gallery_item_feedback);
        followButton = (Button) findViewById(R.id.gallery_item_follow_button);
        followButton.setOnClickListener(new GalleryItemShareClickListener(this, followButton));
        addTagButton.setOnClickListener(this);
        findViewById(R.id.gallery_item_like_button).setOnClickListener(this);
        findViewById(R.id.gallery_item_comment_button).setOnClickListener(this);
        findViewById(R.id.gallery_item_save_button).setOnClickListener(this);
        findViewById(R.id.gallery_item_membox_button).setOnClickListener(this);
        findViewById(R.id.gallery_item_edit_button).setOnClickListener(this);
        findViewById(R.id.gallery_item_delete_button).setOnClickListener(this);
        // The first load starts here. The views stay empty, and onClick ignores taps, until item
        // is set.
        refresh();
    }

    /** Loads the item again on a worker thread, showing the progress dialog. */
    void refresh() {
        // Posted with runOnUiThread, so refresh can be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                DialogUtils.showProgressDialog(GalleryItemActivity.this, progressDialog);
            }
        });
        // Each call starts a new thread running RefreshRunnable.
        new Thread(new RefreshRunnable(this)).start();
    }

    /** Blocking: fetches the item with its owner, comments and likes, then shows it. */
    void refreshItem() {
        // With no network, the dialog is dismissed, GalleryItemHandlerTask runs on the UI thread,
        // and item keeps its old value.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtils.dismissProgressDialog(this, progressDialog);
            runOnUiThread(new GalleryItemHandlerTask(this));
            return;
        }
        try {
            Photo2 loaded = GalleryApi.getItem2(itemId, true, true, true);
            // A null answer counts as failure, and item is not replaced.
            if (loaded == null) {
                runOnUiThread(new GalleryItemFailureTask(this));
                return;
            }
            item = loaded;
            // The picture is downloaded only once per screen, so after an edit the old picture
            // stays even if the item's URL changed.
            if (picture == null && item.getUrl() != null) {
                // A URL that already contains "http" is used as it is. Any other value is taken as
                // a path under the gallery's data folder.
                String url = item.getUrl().contains("http") ? item.getUrl() : "http://gallery.example/gallery/data/" + item.getUrl();
                // Blocks on this worker thread. If it yields null, showItem leaves the image
                // alone, and the next refresh tries the download again.
                picture = NetworkUtils.loadImage(url, false);
            }
            // View work goes back to the UI thread, because showItem touches views.
            runOnUiThread(new Runnable() {
                public void run() {
                    showItem();
                }
            });
        } catch (ApiException e) {
            // An API error hands over to FinishWithMessageRunnable on the UI thread.
            AppLog.error(logTag, "refreshItem()", e);
            runOnUiThread(new FinishWithMessageRunnable(this));
        }
    }

    private void showItem() {
        UserProfile owner = item.getOwner();
        // The viewer owns the item only when the signed-in user's id equals the owner's id. A null
        // user id or a missing owner means not the owner.
        boolean mine = owner != null && SessionManager.getInstance().getUser().getId() != null
                && owner.getId() == SessionManager.getInstance().getUser().getId().intValue();
        ((TextView) findViewById(R.id.gallery_item_owner_text)).setText(owner == null ? "" : owner.getUserName());
        ((TextView) findViewById(R.id.gallery_item_title_text)).setText(item.getTitle());
        if (picture != null) {
            ((ImageView) findViewById(R.id.gallery_item_image)).setImageDrawable(picture);
        }
        // The edit and delete buttons appear only to the owner.
        findViewById(R.id.gallery_item_edit_button).setVisibility(mine ? View.VISIBLE : View.GONE);
        findViewById(R.id.gallery_item_delete_button).setVisibility(mine ? View.VISIBLE : View.GONE);
        // Likes and comments are merged into one list so TagComparator can order them together.
        ArrayList feedback = new ArrayList();
        if (item.getRatings() != null) {
            feedback.addAll(item.getRatings());
        }
        if (item.getComments() != null) {
            feedback.addAll(item.getComments());
        }
        Collections.sort(feedback, new TagComparator(this));
        // run is called directly rather than posted, because showItem already runs on the UI
        // thread.
        new ViewUpdateRunnable(this, item.getStatViews(), item.getStatRates(), feedback).run();
        // In this branch the dialog is not dismissed here; it is dismissed here only when no
        // follow request is made.
        if (owner != null && SessionManager.getInstance().getUser().isLoggedIn()) {
            User ownerUser = new User();
            // A User carrying just the owner's id is built for the follow request.
            ownerUser.setId(Integer.valueOf(owner.getId()));
            new UserProfileRequest(new GalleryItemLoadCallback(this, followButton)).requestFollow(ownerUser);
        } else {
            DialogUtils.dismissProgressDialog(this, progressDialog);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the first successful load do nothing.
        if (item == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.gallery_item_like_button) {
            DialogUtils.showProgressDialog(this, progressDialog);
            new SendProfileThread(this).start();
        } else if (id == R.id.gallery_item_comment_button) {
            // Trimmed first, so a comment of only spaces counts as empty and is not sent.
            comment = searchField.getText().toString().trim();
            searchText = comment;
            if (comment.equals("")) {
                runOnUiThread(new ShowStringRunnable(this));
            } else {
                DialogUtils.showProgressDialog(this, progressDialog);
                new GalleryItemSocialPostThread(this).start();
            }
        } else if (id == R.id.gallery_item_report_button) {
            DialogUtils.showProgressDialog(this, progressDialog);
            new GalleryItemTagThread(this, "inappropriate").start();
        } else if (id == R.id.gallery_item_delete_button) {
            DialogUtils.showProgressDialog(this, progressDialog);
            new GalleryItemStatusThread(this).start();
        } else if (id == R.id.gallery_item_save_button) {
            DialogUtils.showProgressDialog(this, progressDialog);
            new GalleryItemImageSaveThread(this).start();
        } else if (id == R.id.gallery_item_membox_button) {
            Intent intent = new Intent(this, AddToMemboxActivity.class);
            intent.putExtra("itemId", itemId);
            // onActivityResult matches 4542 to show the chosen membox's name.
            startActivityForResult(intent, 4542);
        } else if (id == R.id.gallery_item_edit_button) {
            Intent intent = new Intent(this, GalleryItemEditActivity.class);
            intent.putExtra("itemId", itemId);
            // 4543 marks the edit screen, whose success reloads the item.
            startActivityForResult(intent, 4543);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 4542 && data != null) {
            ToastUtils.showToast(this, data.getStringExtra("memboxName"));
        } else if (requestCode == 4543) {
            // changed is true, so this screen's own result becomes 4540 for its caller.
            reload(this, true);
        }
    }

    /** The delete-comment confirmation, dialog 1214. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id gets the default handling.
        if (id != 1214) {
            return super.onCreateDialog(id);
        }
        // Stored in the dialog field, which retry also clears.
        dialog = new AlertDialog.Builder(this).setMessage("Delete this comment?")
                .setPositiveButton(2131296470, new GalleryItemDialogConfirmListener(this))
                .setNegativeButton(2131296471, new GalleryItemDialogDismissListener(this)).create();
        return dialog;
    }

    /** Deletes selectedComment once dialog 1214 is confirmed. */
    void onDialogConfirmed() {
        DialogUtils.showProgressDialog(this, progressDialog);
        // The worker thread is given selectedComment as it is at this moment.
        new GalleryItemProfileThread(this, selectedComment).start();
    }

    /** The item changed here: the caller is told with result 4540, and the item is loaded again. */
    static void reload(GalleryItemActivity activity, boolean changed) {
        // 4540 is neither RESULT_OK nor RESULT_CANCELED, so a caller has to test for it
        // explicitly. With false, the result is left as it was.
        if (changed) {
            activity.setResult(4540);
        }
        activity.refresh();
    }

    /** A row for one like: its author, who opens on tap. */
    static View ratingView(GalleryItemActivity activity, Rating rating) {
        TextView row = new TextView(activity);
        // Example: a like whose user is missing shows as " likes this", with no name.
        row.setText(authorName(rating.getUser()) + " likes this");
        row.setOnClickListener(new TagClickListener(activity, rating));
        return row;
    }

    /** A row for one comment: author and text, with a delete button for the item's or the comment's owner. */
    static View commentView(GalleryItemActivity activity, Comment comment) {
        LinearLayout row = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText(authorName(comment.getUser()) + ": " + comment.getBody());
        text.setOnClickListener(new ItemTagClickListener(activity, comment));
        row.addView(text);
        Integer me = SessionManager.getInstance().getUser().getId();
        // Reads as: the comment is the viewer's, or the viewer owns the item. With no signed-in
        // id, no delete button appears.
        if (me != null && (comment.getUserId() == me.intValue() || activity.item.getOwner() != null && activity.item.getOwner().getId() == me.intValue())) {
            Button delete = new Button(activity);
            delete.setText("x");
            delete.setOnClickListener(new TagDialogClickListener(activity, comment));
            row.addView(delete);
        }
        return row;
    }

    private static String authorName(UserProfile author) {
        // Accepts null, so rows whose author is missing still render.
        return author == null ? "" : author.getUserName();
    }

    /** Called from the save thread once the picture is stored at path. */
    static void imageSaved(final GalleryItemActivity activity, final String path) {
        // Called from the save thread, so the toast is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ToastUtils.showToast(activity, path);
            }
        });
    }

    /** Closes the failed dialog and tries the load again. */
    static void retry(GalleryItemActivity activity, Dialog failed) {
        // Null is allowed when no dialog is showing.
        if (failed != null) {
            failed.dismiss();
        }
        // Cleared before the new load starts.
        activity.dialog = null;
        activity.refresh();
    }

    /** Opens the public profile of author, handed over as the session's "userKey". */
    static void openProfile(GalleryItemActivity activity, UserProfile author) {
        // A missing author makes the tap do nothing.
        if (author == null) {
            return;
        }
        User user = new User();
        user.setId(Integer.valueOf(author.getId()));
        user.setUsername(author.getUserName());
        user.setName(author.getName());
        user.setAvatar(author.getAvatar());
        user.setProfileUrl(author.getProfileUrl());
        // The user goes to the profile screen through the session cache under "userKey", not in
        // the intent, and is written before that screen starts.
        SessionManager.getInstance().getCatalogCache().put("userKey", user);
        Intent intent = new Intent();
        // The class is named by a string, so renaming or moving it is not caught at compile time
        // and only fails when the screen is started.
        intent.setClassName(activity.getPackageName(), "com.taldetor.android.api.activity.UserPublicProfileActivity");
        intent.putExtra("from", GalleryItemActivity.class.getName());
        activity.startActivity(intent);
    }
}
