/*
 * Shows a list of album names, lets the caller's user pick one and returns it. onCreate requires
 * the "picsInGalleryCategory" extra, sets up the list and its click handler, then starts a thread
 * that runs loadAlbums. loadAlbums fetches the current user's profile. populateAlbums then merges
 * album titles, the initial category and ActivityCallback.CATEGORY_NAMES into albumNames and sets
 * the adapter on the UI thread. A tapped row, or a name entered in dialog 1211, ends in
 * returnSelectedAlbum: RESULT_OK with the name in "selectedAlbum". The back button and the back
 * key finish with RESULT_CANCELED.
 */
package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import com.taldetor.android.AppLog;

import garteto.gallery.GalleryApi;
import garteto.callback.ActivityCallback;
import garteto.errors.ApiException;
import garteto.social.Album;
import garteto.social.UserProfile;
import garteto.api.SessionManager;

public class GalleryChooseAlbumActivity extends Activity {
    Activity activity = this;
    ListView albumList;
    private static String tag = GalleryChooseAlbumActivity.class.getSimpleName() + " - ";
    ProgressDialog progressDialog = null;
    /**
     * Row labels in the order populateAlbums builds them. A click position indexes this list
     * directly, and addAlbum may append to it.
     */
    ArrayList albumNames = new ArrayList();
    ArrayList albums = new ArrayList();
    /**
     * Always ends up in the list: either an album title equals it or populateAlbums appends it.
     */
    String initialCategory = null;
    String defaultCategory = "photo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.gallery_progress_message));
        progressDialog.setCancelable(true);

        Intent callerIntent = getIntent();
        // A missing extra stops the activity before any layout is set, since populateAlbums
        // compares titles against this value.
        if (!callerIntent.hasExtra("picsInGalleryCategory")) {
            throw new IllegalStateException();
        }
        initialCategory = callerIntent.getStringExtra("picsInGalleryCategory");
        AppLog.debug(tag, "onCreate() - picsInGalleryCategory: " + initialCategory);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.pg_layout_gallery_albums);
        albumList = (ListView) findViewById(R.id.listAlbumNames2);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // The position matches the adapter because the adapter is built from this same
                // albumNames list.
                returnSelectedAlbum((String) albumNames.get(position));
            }
        });

        findViewById(R.id.btn_gallery_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppLog.debug(tag, "Finishing ...");
                activity.setResult(RESULT_CANCELED);
                GalleryChooseAlbumActivity.this.finish();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAlbums();
            }
        }).start();
    }

    private void returnSelectedAlbum(String albumName) {
        // The launching intent is reused as the result, so the caller gets its own extras back
        // plus "selectedAlbum".
        Intent callerIntent = getIntent();
        callerIntent.putExtra("selectedAlbum", albumName);
        activity.setResult(RESULT_OK, callerIntent);
        activity.finish();
    }

    /**
     * Back sets RESULT_CANCELED and finishes before the default handling runs; other keys go
     * straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLog.debug(tag, "Finishing ...");
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the thread started in onCreate. Without a current user with an id it returns at once
     * and no list is built. An ApiException whose message contains "correct" shows a toast and
     * falls back to the default entries. Other failures are only printed.
     */
    private void loadAlbums() {
        try {
            if (SessionManager.getInstance().getUser() == null || SessionManager.getInstance().getUser().getId() == null)
                return;
            UserProfile profile = GalleryApi.getUser(SessionManager.getInstance().getUser().getId());
            final ArrayList albums = profile.getAlbums();
            // User names starting with "player_" or "picsinfan" skip their albums: populateAlbums
            // gets null and lists only the initial category and CATEGORY_NAMES.
            if (profile != null && profile.getUserName() != null && !profile.getUserName().startsWith("player_")
                    && !profile.getUserName().startsWith("picsinfan")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            populateAlbums(albums);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                populateAlbums((ArrayList) null);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            // The match is a plain substring test, so "incorrect" and "correct" both take this
            // branch.
            if (e.getMessage().contains("correct")) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Toast.makeText(activity, "Can not load albums\n" + "Incorrect username\n" + "Please check your account.",
                                        Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    populateAlbums((ArrayList) null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the list in this order: the user's album titles, then initialCategory if no title
     * equals it, then every CATEGORY_NAMES entry. Example: titles [A, B], initialCategory "photo",
     * two defaults D1 and D2 give [A, B, photo, D1, D2].
     */
    private void populateAlbums(ArrayList albumItems) {
        // Index of the row scrolled to the top: the matching title's position, or the appended
        // category's position.
        int selectedIndex = 0;
        if (albumItems == null || albumItems.size() == 0) {
            albumNames.add(initialCategory);
            selectedIndex = 0;
        } else {
            int size = albumItems.size();
            boolean categoryInList = false;
            for (int i = 0; i < size; i++) {
                String albumName = ((Album) albumItems.get(i)).getTitle();
                // If several titles equal the category, the last one wins, since each match
                // overwrites selectedIndex.
                if (initialCategory.equals(albumName)) {
                    categoryInList = true;
                    selectedIndex = i;
                }
                albumNames.add(((Album) albumItems.get(i)).getTitle());
            }
            if (!categoryInList) {
                albumNames.add(initialCategory);
                // With titles [A, B] and no match, the category lands at index 2, so the selection
                // is 2.
                selectedIndex = albumNames.size() - 1;
            }
        }
        for (int i = 0; i < ActivityCallback.CATEGORY_NAMES.length; i++) {
            albumNames.add(ActivityCallback.CATEGORY_NAMES[i]);
        }
        final int selection = selectedIndex;
        // The adapter is set on the UI thread because populateAlbums is also called from the
        // loader thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    albumList.setAdapter(new GalleryAlbumAdapter(activity, R.layout.gallery_choose_category_row,
                            albumNames));
                    albumList.setSelectionFromTop(selection, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached from dialog 1211's Add button with the text already trimmed. Blank text only shows a
     * toast. Otherwise the name is appended to albumNames once, without duplicates, and returned
     * to the caller at once.
     */
    final void addAlbum(String albumName) {
        if ("".equals(albumName.trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Please enter a name to add", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            if (!albumNames.contains(albumName))
                albumNames.add(albumName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            returnSelectedAlbum(albumName);
        }
    }

    /**
     * Only id 1211 is built here: a text-entry dialog whose buttons call removeDialog, so the
     * dialog is rebuilt the next time it is shown. The Add button trims the text and passes it to
     * addAlbum. Other ids fall through to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1211:
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View textEntryView = inflater.inflate(R.layout.gallery_add_category_dialog, null);
                final EditText albumNameEditText = (EditText) textEntryView.findViewById(R.id.album_edit_text);
                dialog = (Dialog) new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.gallery_add_album_label))
                        .setView(textEntryView)
                        .setNegativeButton(getResources().getString(R.string.gallery_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // User clicked Cancel
                                        removeDialog(1211);
                                    }
                                })
                        .setPositiveButton(getResources().getString(R.string.gallery_add), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String album = albumNameEditText.getText().toString().trim();
                                removeDialog(1211);
                                addAlbum(album);
                            }
                        }).create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
}
