/*
 * Hosts a gallery fragment full screen, with back, new-item and camera buttons. When launched with
 * "fromPicsin" set, it returns a picked image to the caller. onCreate builds the progress dialog,
 * reads that flag, wires the buttons, starts LoadPreferencesTask and calls showContentFragment,
 * which shows the dialog and places the GalleryFragment in R.id.gallery_fragment. The
 * ActivityCallback method dismissProgressDialog later scrolls the fragment to its start and closes
 * the dialog. onActivityResult refreshes the fragment for request codes 3 and 4 and forwards a
 * picked path to GalleryUploadActivity for code 4540. contentFragment is set only in
 * showContentFragment, which each use of it depends on.
 */
package com.taldetor.android.gallery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import com.taldetor.android.AppLog;

import garteto.model.User;
import garteto.callback.ActivityCallback;
import garteto.api.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.DelayUtils;
import garteto.util.ImageSelectionListener;
import garteto.util.NetworkUtils;
import garteto.util.AppConfig;

public class GalleryFragmentActivity extends FragmentActivity implements ActivityCallback, ImageSelectionListener {
    public static final String TAG = GalleryFragmentActivity.class.getSimpleName() + " - ";
    /**
     * The launching intent; onActivityResult also reuses and changes it for request code 4540.
     */
    private Intent intent;
    private ProgressDialog progressDialog;
    SharedPreferences preferences;
    /**
     * When false, onImageSelected ignores selections; when true, a selection ends this activity
     * with a result.
     */
    private boolean fromPicsin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Shown in showContentFragment and dismissed in dismissProgressDialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(this.getString(R.string.gallery_progress_message));
        setContentView(R.layout.pg_layout_gallery);
        // A missing or unreadable extra leaves fromPicsin false, because the exception is
        // swallowed.
        try {
            intent = getIntent();
            if (intent.hasExtra("fromPicsin")) {
                fromPicsin = intent.getBooleanExtra("fromPicsin", false);
            }
        } catch (Exception e) {
        }

        findViewById(R.id.btn_gallery_back).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnGalleryNew).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setClass(GalleryFragmentActivity.this, GalleryUploadActivity.class);
                // Request code 3: RESULT_OK refreshes the fragment, and RESULT_CANCELED finishes
                // this activity.
                startActivityForResult(intent, 3);
            }
        });
        findViewById(R.id.btnUploadFromCamera).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivityForResult(new Intent("android.intent.action.CAMERA"), 1);
            }
        });
        LoadPreferencesTask getLocationTask = new LoadPreferencesTask(this);
        getLocationTask.execute(0, 0, 0);
        showContentFragment();
    }

    /**
     * Opened once per instance from the file named "sinPref_" plus the string resource found by
     * the name "app_name_short". Mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences getAppPreferences() {
        if (preferences == null) {
            preferences = getSharedPreferences("sinPref_" + getString(AppConfig.getResourceId(
                    getApplicationContext(), "app_name_short")), 0);
        }
        return preferences;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The toggle is redrawn from the stored "enable_safe_content_key" value, not from isEnabled.
     * The fragment then refreshes with isEnabled. contentFragment must already exist.
     */
    void setSafeContent(boolean isEnabled) {
        updateSafeContentButton();
        contentFragment.refreshItems(isEnabled);
    }

    /**
     * An unset preference counts as true. Each call replaces the click listener: the tab_filter
     * look sends false on press, and the tab_filter_on look sends true.
     */
    private void updateSafeContentButton() {
        boolean toggleState = getAppPreferences().getBoolean("enable_safe_content_key", true);
        Button button = (Button) findViewById(R.id.ibMsgConstantFilter);
        if (toggleState) {
            button.setBackgroundResource(R.drawable.tab_filter);
            button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    setSafeContent(false);
                }

            });
        } else {
            button.setBackgroundResource(R.drawable.tab_filter_on);
            button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    setSafeContent(true);
                }

            });
        }
        button.setVisibility(View.VISIBLE);
    }

    private garteto.gallery2.GalleryFragment contentFragment;

    private void showContentFragment() {
        DialogUtils.showProgressDialog(GalleryFragmentActivity.this, progressDialog);
        // The flag is copied back into the launching intent, so the extra is always present (false
        // when it was absent).
        getIntent().putExtra("fromPicsin", fromPicsin);
        // One fragment instance is kept, so later calls replace the container with the same
        // object.
        if (contentFragment == null) {
            contentFragment = new garteto.gallery2.GalleryFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.replace(R.id.gallery_fragment, contentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onImageSelected(String clickedImage, boolean isUrls, String urls[], String thumbUrls[], int currentItem) {
        if (fromPicsin) {
            if (isUrls) {
                try {
                    URL url = new URL(urls[currentItem]);
                    URLConnection uc = url.openConnection();
                    File file = DelayUtils.writeStreamToFile(getString(R.string.gallery_cache_dir) + "/" + getString(R.string.pictures_dir),
                            "pic_" + System.currentTimeMillis(), uc.getInputStream());
                    clickedImage = file.getAbsolutePath();
                    Uri uri = Uri.parse(clickedImage);

                    Intent resultIntent = getIntent();
                    resultIntent.setData(uri);
                    resultIntent.putExtra("path", clickedImage);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Uri uri = Uri.parse(clickedImage);
                Intent resultIntent = getIntent();
                resultIntent.setData(uri);
                resultIntent.putExtra("path", clickedImage);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onFragmentResult(int position) {
    }

    @Override
    public void onFragmentCancel(int position) {
    }

    @Override
    public void onFragmentUpdate(int position) {
    }

    @Override
    public void dismissProgressDialog() {
        // Needs contentFragment to be set; the fragment is scrolled before the dialog closes.
        contentFragment.scrollToStart();
        DialogUtils.dismissProgressDialog(GalleryFragmentActivity.this, progressDialog);
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void onFragmentError(int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // Upload Camera
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                    break;
                case 3: // Create new item
                case 4:
                    // The session's current user is stored under "userKey" in the catalog cache
                    // before the fragment reloads.
                    final User account = SessionManager.getInstance().getUser();
                    SessionManager.getInstance().getCatalogCache().put("userKey", account);
                    contentFragment.refresh();
                    break;
                case 4540:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        String path_of_image = bundle.getString("path");
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            // The launching intent object is reused for the upload screen, so its
                            // earlier extras go along with category "camera" and the new path.
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setClass(this, GalleryUploadActivity.class);
                            intent.putExtra("picsInGalleryCategory", "camera");
                            intent.putExtra("path", path_of_image);
                            startActivity(intent);
                        } else {
                            AppLog.debug(AppLog.LOG_TAG, "Network error occurred");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                }
                            });

                        }
                    }
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 1: // Upload Camera
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                    break;
                // Cancelling the new-item screen closes this activity too.
                case 3: // Create new item
                case 4:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void showProgressDialog(String searchText, String title, boolean isMsgConstant) {
    }
}
