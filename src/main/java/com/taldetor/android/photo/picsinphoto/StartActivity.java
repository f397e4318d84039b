/*
 * Serves as the app's launcher screen: it builds a full-screen grid of buttons and popups and
 * sends each choice to another activity. Results come back through onActivityResult, where the
 * request code decides the next step in a chain (pick, then crop, then draw; frame, then template,
 * then editor). Extras on the launching intent, either a shared image stream or open* flags, are
 * checked on every onResume, and each flag is reset after use so a later resume does not repeat
 * it. The fields filePath, bufferData and type carry a picked image from one result to the next
 * step. onDestroy trims temporary and saved-image folders and unbinds the remote service bound in
 * onCreate.
 */
package com.taldetor.android.photo.picsinphoto;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.taldetor.android.AccountManager;
import com.taldetor.android.AppLog;
import garteto.util.Analytics;
import com.taldetor.android.api.activity.UserPublicProfileActivity;
import com.taldetor.android.gallery.activity.GalleryFragmentActivity;
import com.taldetor.android.gallery.activity.GalleryItemActivity;
import com.taldetor.android.gallery.activity.MyNetworkActivity;
import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.MainActivity;
import com.taldetor.android.photo.collage.SelectCollageBgActivity;
import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.draw.DrawingActivity;
import com.taldetor.android.photo.draw.DrawingConfig;
import com.taldetor.android.photo.template.SelectCollageFrameActivity;
import com.taldetor.android.photo.template.TemplateActivity;
import com.taldetor.android.preference.AppPreferences;
import com.taldetor.android.preference.PreferencesActivity;
import com.taldetor.android.promo.PromoActions;
import com.taldetor.android.promo.PromoManager;
import com.taldetor.picsin.camera.CameraMainActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import garteto.activities.NotificationsFragment;
import garteto.launcher.AdConfig;
import garteto.api.DeviceUserController;
import garteto.api.SessionManager;
import garteto.intents.IntentUtils;
import garteto.dialog.ActionDialog;
import garteto.rewards.RewardManager;
import garteto.util.ActivityHelper;
import garteto.util.Analytics;
import garteto.util.BitmapLoader;
import garteto.util.CropVersionHelper;
import garteto.util.DelayUtils;
import garteto.util.DialogUtils;
import garteto.util.ShareTracker;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

/**
 * Implements View.OnClickListener itself so that every start button shares the single onClick
 * switch below.
 */
public class StartActivity extends FragmentActivity implements View.OnClickListener {

    static String TAG = StartActivity.class.getSimpleName() + " - ";
    /**
     * Set to true only just before the editor is started for an image shared in from another app;
     * it is static, so the value outlives this instance, and nothing here sets it back to false.
     */
    public static boolean fromShare = false;
    /**
     * Created by showNotificationsFragment and null until then, which is why each result handler
     * and the back key check it before use.
     */
    NotificationsFragment notificationsFragment;
    /**
     * Set by bindRemoteService during onCreate and handed to unbindService in onDestroy.
     */
    private ServiceConnection serviceConnection = null;
    IPicsinRemoteService remoteService = null;
    FragmentActivity context = this;
    private ProgressDialog progressDialog = null;
    AppPreferences userPrefs = null;
    PromoActions promoManager = null;
    private Handler handler = new Handler();
    /**
     * Read from Intent.EXTRA_STREAM; stays null on a normal launch.
     */
    private Uri shareUri = null;
    /**
     * Last image path from a share or a result; kept in a field so that a cancelled crop (request
     * 6) can still open the drawing on the uncropped image.
     */
    private String filePath = null;
    /**
     * Optional buffer data returned with a picked image; like filePath, it is kept for the
     * cancelled-crop branch.
     */
    private HashMap bufferData = null;
    /**
     * Image type from results 1 and 3; sent to the editor as the "type" extra, and for request 3
     * the value 4 means a blank drawing.
     */
    private int type = 0;
    /**
     * Time in milliseconds of the last fetchUser call; it starts at 0, so the first signed-out
     * online check always fetches.
     */
    private long lastCheckTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window calls come before setContentView, because Android rejects
        // requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        setContentView(R.layout.start_view);

        // Analytics calls throughout go through the shared Analytics instance for this context.
        Analytics.getInstance(this).trackPageView("start:onCreate");

        // Heap limit in whole megabytes; for example 16777216 bytes gives 16, which is below 24
        // and switches export to scale 1.3 and sample size 2, which also shrinks the crop size
        // used in openCropper.
        int MAX_MEMORY = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
        if (MAX_MEMORY < 24) {
            ImageExportSettings.scale = 1.3f;
            ImageExportSettings.sampleSize = 2;
        }

        AppLog.debug("MAX MEMORY**********" + MAX_MEMORY);

        // The preferences object is used later by countVisit and rememberImagePath, so it must
        // exist before the first resume.
        userPrefs = new AppPreferences(this);
        promoManager = new PromoActions(this);

        // Each button routes to onClick below, which switches on the view id.
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.photo).setOnClickListener(this);
        findViewById(R.id.draw).setOnClickListener(this);
        findViewById(R.id.myNetwork).setOnClickListener(this);
        findViewById(R.id.publicGallery).setOnClickListener(this);
        findViewById(R.id.collage).setOnClickListener(this);
        findViewById(R.id.profile).setOnClickListener(this);
        findViewById(R.id.more_apps).setOnClickListener(this);
        findViewById(R.id.picsin_shop).setOnClickListener(this);

        new DownloadsFolderMigrator(this).start();

        // Bound here and unbound in onDestroy, so the connection spans the activity's lifetime.
        bindRemoteService();
    }

    /**
     * Runs on every resume, so each open* flag is set back to false on the activity's own intent
     * right after it is acted on; otherwise returning to this screen would launch the same target
     * again. Several flags may be true at once and each is handled in turn.
     */
    private void handleLaunchExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            shareUri = extras.get(Intent.EXTRA_STREAM) != null ? (Uri) extras.get(Intent.EXTRA_STREAM) : null;

            if (shareUri != null) {
                if (shareUri.toString().contains(ContentResolver.SCHEME_FILE + "://")) {
                    filePath = shareUri.getPath();
                } else {
                    filePath = ToastUtils.resolvePath(shareUri, this);
                }
                
                Analytics.getInstance(this).trackPageView("canvas_from_share");
                AppLog.debug(AppLog.LOG_TAG, "onActivityResult() URI from share:" + filePath);
                // The path must be non-null, not the text "null", and outside the app's private
                // data directory; only then does the activity hand off to the editor and finish,
                // otherwise the share is ignored and the start screen stays.
                if (filePath != null && !filePath.equals("null") && !isInsideAppDataDir(filePath)) {
                    openMainEditorAndFinish(filePath);
                }
            }

            // The "widget" extra only picks which analytics label is logged; the launch itself is
            // the same.
            if (extras.getBoolean("openPhoto", false)) {
                if (extras.getBoolean("widget", false)) {
                    Analytics.getInstance(this).trackPageView("launch_photo_from_widget");
                } else {
                    Analytics.getInstance(this).trackPageView("launch_photo_from_shortcut");
                }
                startFirstActivity(1);
                getIntent().putExtra("openPhoto", false);
            }

            if (extras.getBoolean("openCamera", false)) {
                if (extras.getBoolean("widget", false)) {
                    Analytics.getInstance(this).trackPageView("launch_camera_from_widget");
                } else {
                    Analytics.getInstance(this).trackPageView("launch_camera_from_shortcut");
                }
                openCamera();
                getIntent().putExtra("openCamera", false);
            }

            if (extras.getBoolean("openDraw", false)) {
                if (extras.getBoolean("widget", false)) {
                    Analytics.getInstance(this).trackPageView("launch_draw_from_widget");
                } else {
                    Analytics.getInstance(this).trackPageView("launch_camera_from_shortcut");
                }
                startFirstActivity(3);
                getIntent().putExtra("openDraw", false);
            }

            if (extras.getBoolean("openMynet", false)) {
                Analytics.getInstance(this).trackPageView("launch_keleidoscope_from_widget");
                openMyNetwork();
                getIntent().putExtra("openMynet", false);
            }

            if (extras.getBoolean("openGallery", false)) {
                if (extras.getBoolean("widget", false)) {
                    Analytics.getInstance(this).trackPageView("launch_gallery_from_widget");
                } else {
                    Analytics.getInstance(this).trackPageView("launch_gallery_from_notice");
                }
                // itemId defaults to 0 when missing and is cleared together with its flag.
                openGalleryItem(getIntent().getIntExtra("itemId", 0));
                getIntent().putExtra("openGallery", false);
                getIntent().putExtra("itemId", 0);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, so a path is
     * judged by where it really points. Appending the separator stops a sibling such as
     * /data/data/app2 from matching /data/data/app. If either path cannot be resolved the answer
     * is true, so the share is skipped.
     */
    private boolean isInsideAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Counts the visit, then picks an ad path: a stored full-screen reward logs its use and starts
     * SplashDialogThread, otherwise an "open" event is tracked. Promo data loads only with a
     * network, and super runs after all of this.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        userPrefs.countVisit();

        if (AdConfig.isAdEnabled()) {
            if (RewardManager.hasFullScreenReward(this)) {
                AppLog.debug(TAG, "Vaelil FS es anqam.");
                Analytics.getInstance(this).trackEvent("rewards", "full_screen_reward_used", "fs", 1);
                new SplashDialogThread(this).start();
            } else {
                ShareTracker.trackEvent("open", this, 2);
            }
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            PromoManager.getInstance().load(this, getString(R.string.picsin_app_from_where), getString(R.string.picsin_app_name),
                    getString(R.string.picsin_app_id));
        }

        super.onPostCreate(savedInstanceState);
    }

    /**
     * Adds a new NotificationsFragment to the aviaryNoticeWrapper container under the tag
     * "notificationsFragment" and keeps it in the field for result and back-key handling.
     */
    final void showNotificationsFragment() {
        notificationsFragment = new NotificationsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        ft.add(R.id.aviaryNoticeWrapper, notificationsFragment, "notificationsFragment").commit();
    }

    @Override
    protected void onResume() {
        handleLaunchExtras();
        updateNotifications();
        super.onResume();
    }
    
    @Override
    public void onClick(View v) {
        // Each case opens its screen or popup first, then logs one or two page views; draw,
        // collage and more-apps only show a popup, and the real launch happens from its items.
        int id = v.getId();

        switch (id) {
            case R.id.photo:
                startFirstActivity(1);
                Analytics.getInstance(this).trackPageView("start_launch_photo");
                Analytics.getInstance(this).trackPageView("start:photo");
                break;

            case R.id.camera:
                openCamera();
                Analytics.getInstance(this).trackPageView("start_launch_camera");
                Analytics.getInstance(this).trackPageView("start:camera");
                break;

            case R.id.draw:
                showDrawMenu();
                Analytics.getInstance(this).trackPageView("start_launch_draw");
                break;


            case R.id.more_apps:
                showMoreAppsMenu();
                Analytics.getInstance(this).trackPageView("start_more_apps");
                Analytics.getInstance(this).trackPageView("start:moreApps");
                break;

            case R.id.collage:
                showCollageMenu();
                Analytics.getInstance(this).trackPageView("start_launch_collage");
                break;

            case R.id.picsin_shop:
                Analytics.getInstance(this).trackPageView("start:picsin_shop");
                Analytics.getInstance(this).trackEvent("click", "start:picsin_shop", "start_picsin_shop",1);
                IntentUtils.openShop(this);
                break;

            case R.id.profile:
                openProfile();
                Analytics.getInstance(this).trackPageView("start_launch_profile");
                Analytics.getInstance(this).trackPageView("start:picsinProfile");
                break;

            case R.id.publicGallery:
                openPublicGallery();
                Analytics.getInstance(this).trackPageView("start_launch_publicGallery");
                Analytics.getInstance(this).trackPageView("start:picsinGallery");
                break;

            case R.id.myNetwork:
                openMyNetwork();
                Analytics.getInstance(this).trackPageView("start_launch_myNetwork");
                Analytics.getInstance(this).trackPageView("start:picsinMyNetwork");
                break;
        }

    }
    
    /**
     * Second step of the frame and grid flows: request 11 returns the finished image path, which
     * onActivityResult opens in the editor with comingFrom 5.
     */
    private void startTemplate(int index, String path, String readFrom) {
        Intent in = new Intent(this, TemplateActivity.class);
        in.putExtra("path", path);
        in.putExtra("index", index);
        in.putExtra("readFrom", readFrom);
        startActivityForResult(in, 11);
    }

    /**
     * First step of the frame and grid flows; readFrom names the JSON file of layouts, and request
     * 10 brings back the chosen index and path for startTemplate.
     */
    void startCollageFrame(String readFrom){
        Intent in = new Intent(this, SelectCollageFrameActivity.class);
        in.putExtra("readFrom", readFrom);
        startActivityForResult(in, 10);
    }
    
    /**
     * Sets the stored image rotation to 0 before the freestyle picker, so a degree left from an
     * earlier result does not carry into it; request 4 later opens the editor in mode 2.
     */
    final void openCollageBackgroundPicker() {
        AccountManager.getInstance().setImageDegree(0);
        startActivityForResult(new Intent(this, SelectCollageBgActivity.class), 4);
        Analytics.getInstance(this).trackPageView("bg_from_collage");
    }

    /**
     * Shows the collage options popup
     */
    private void showCollageMenu() {

        // The popup is anchored to the collage button; each item starts its flow and then
        // dismisses the popup.
        final ActionDialog menuDialog = new ActionDialog(findViewById(R.id.collage));
        menuDialog.addItem(getString(R.string.picsin_start_menu_collage_templates), getResources().getDrawable(R.drawable.theaviarycollageframes),
                                new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCollageFrame("collage_frame.json");
                menuDialog.dismiss();
            }
        });
        menuDialog.addItem(getString(R.string.picsin_start_menu_collage_free_grids), getResources().getDrawable(R.drawable.theaviarycollagegrid),
                                new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCollageFrame("collage_grid.json");
                menuDialog.dismiss();
            }
        });
        menuDialog.addItem(getString(R.string.picsin_start_menu_collage_freestyle), getResources().getDrawable(R.drawable.theaviarycollagebkg),
                                new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openCollageBackgroundPicker();
                menuDialog.dismiss();
            }
        });
        menuDialog.show();
    }
    
    /**
     * Shows the draw options popup
     */
    private void showDrawMenu() {

        // The first item picks a photo through FirstActivity with request 3, which leads to
        // cropping and then drawing; the second opens a blank canvas directly.
        final ActionDialog menuDialog = new ActionDialog(findViewById(R.id.draw));
        menuDialog.addItem(getString(R.string.picsin_start_menu_draw_on_photo), getResources().getDrawable(R.drawable.theaviarynavyfeathers),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFirstActivity(3);
                        menuDialog.dismiss();
                    }
                });
        menuDialog.addItem(getString(R.string.picsin_start_menu_simple_draw), getResources().getDrawable(R.drawable.theaviaryfeathers),
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDrawing();
                        menuDialog.dismiss();
                    }
                });
        menuDialog.show();
    }
    
    /**
     * Shows the more apps popup
     */
    private void showMoreAppsMenu() {

        // Each item delegates to a listener class built from this activity and the dialog, passing
        // null as the second onClick argument, then dismisses the popup.
        final ActionDialog menuDialog = new ActionDialog(findViewById(R.id.more_apps));
        menuDialog.addItem(getString(R.string.picsin_start_menu_more_apps_picsin_effect), getResources()
                                .getDrawable(R.drawable.lowspeedcameratwo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PicsInEffectsClickListener(StartActivity.this, menuDialog).onClick(v, null);
                menuDialog.dismiss();
            }
        });
        menuDialog.addItem(getString(R.string.picsin_start_menu_more_apps_picsin_goo), getResources()
                                .getDrawable(R.drawable.lensflarebase), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PicsInGooClickListener(StartActivity.this, menuDialog).onClick(v, null);
                menuDialog.dismiss();
            }
        });
        menuDialog.addItem(getString(R.string.picsin_start_menu_more_apps_kaleidoscope), getResources()
                                .getDrawable(R.drawable.mtstablebkg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KaleidoscopeClickListener(StartActivity.this, menuDialog).onClick(v, null);
                menuDialog.dismiss();
            }
        });
        menuDialog.show();
    }

    /**
     * Starts first activity
     * 
     * @param intentSource request code for the result
     */
    void startFirstActivity(int intentSource) {
        // The request code marks the flow: 1 sends the picked image to the editor and 3 sends it
        // toward drawing, both decided in onActivityResult.
        Intent startIntent = new Intent(this, FirstActivity.class);

        IntentUtils.putCommonExtras(startIntent, StartActivity.this);

        startActivityForResult(startIntent, intentSource);
    }

    /**
     * Opens the main editor with the given image
     */
    private void openMainEditor(String path, HashMap bufferData, int comingFrom) {

        // The path is stored in AccountManager and the preferences before launch; type is read
        // from the field set by the latest result, not passed in.
        rememberImagePath(path);

        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("bufferData", bufferData);
        intent.putExtra("type", type);
        intent.putExtra("comingFrom", comingFrom);

        startActivity(intent);
    }

    /**
     * Opens the main editor with the given image in the given mode
     */
    private void openMainEditorWithMode(String path, int intentMode) {

        // REORDER_TO_FRONT brings an existing editor forward instead of stacking a new one; a mode
        // is passed instead of buffer data, and the collage background flow uses mode 2.
        rememberImagePath(path);

        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("mode", intentMode);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void openMainEditorAndFinish(String path) {

        // No path extra is sent, so the path reaches the editor only through rememberImagePath,
        // and fromShare is set before startActivity; finish keeps the start screen from sitting
        // beneath the editor.
        rememberImagePath(path);

        final Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        fromShare = true;
        startActivity(intent);
        finish();
    }

    /**
     * Opens an empty drawing
     */
    final void openDrawing() {
        // comingFrom 1 matches the value openDrawingWithImage sends.
        Intent intent = new Intent(this, DrawingActivity.class);
        intent.putExtra("drawingType", DrawingConfig.TYPE_BLANK);
        intent.putExtra("comingFrom", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Opens a drawing over the given image
     */
    private void openDrawingWithImage(String imagePath, HashMap bufferData, int imageDegree) {

        // Called from both the crop result and the cancelled crop; only the rotation argument
        // differs between them.
        Intent intent = new Intent(this, DrawingActivity.class);

        intent.putExtra("drawingType", DrawingConfig.TYPE_IMAGE);
        intent.putExtra("path", imagePath);
        intent.putExtra("bufferData", bufferData);
        intent.putExtra("imageDegree", imageDegree);
        intent.putExtra("comingFrom", 1);

        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Opens the camera
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(this, CameraMainActivity.class);
        cameraIntent.putExtra("from.where.opened", "from.launcher");
        cameraIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(cameraIntent);
    }

    /**
     * Stores the path in two places: the shared AccountManager instance and the persistent
     * preferences.
     */
    private void rememberImagePath(String imagePath) {
        AccountManager.getInstance().setImagePath(imagePath);
        userPrefs.setOriginalImagePath(imagePath);
    }

    /**
     * Handles cropping
     */
    private void openCropper(String path, HashMap bufferData, int intentSource) {

        // Picks CropImageVer3 when CropVersionHelper allows it, else CropImage, with the same
        // extras. The output size is 640 divided by the export scale and truncated: with scale 1.3
        // on a small heap, 640 / 1.3 = 492.3 gives 492 by 492. The rotation comes from the degree
        // stored by the last successful result.
        Intent intent = null;
        if (CropVersionHelper.isVer3Supported()) {
            intent = new Intent(this, CropImageVer3.class);
        } else {
            intent = new Intent(this, CropImage.class);
        }

        intent.putExtra("imagePath", path);
        intent.putExtra("bufferData", bufferData);

        intent.putExtra("noFaceDetection", false);
        intent.putExtra("degree", AccountManager.getInstance().getImageDegree());
        intent.putExtra("scale", true);
        intent.putExtra("width", (int) (640 / ImageExportSettings.scale));
        intent.putExtra("height", (int) (640 / ImageExportSettings.scale));

        startActivityForResult(intent, intentSource);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Any successful result with extras updates the stored rotation; getInt gives 0 when
            // no degree was sent, so such a result resets it to 0.
            try {
                if (data != null && data.getExtras() != null) {
                    int degree = data.getExtras().getInt("degree");
                    AccountManager.getInstance().setImageDegree(degree);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Codes 15 and 16 are forwarded only once the notifications fragment exists.
            if (requestCode == 15 && notificationsFragment != null) {
                notificationsFragment.handleLoginResult(data);
            }
            if (requestCode == 16 && notificationsFragment != null) {
                notificationsFragment.refreshView(true);
            }

            // an image has returned, need to send it to Templates Activity
            if (requestCode == 10) {
                String imagePath = data.getExtras().getString("path");
                startTemplate(data.getExtras().getInt("index"), imagePath, data.getExtras().getString("readFrom"));
            }
            
            // Template result: the final image opens in the editor with no buffer data and
            // comingFrom 5.
            if (requestCode == 11) {
                filePath = data.getExtras().getString("path");
                openMainEditor(filePath, null, 5);
            }

            // The type string picks one of three collage flows and logs the choice; an unmatched
            // value does nothing.
            if (requestCode == 12) {
                String actionType = data.getExtras().getString("type");
                if (actionType.equals("collage_bg")) {
                    Analytics.getInstance(this).trackEvent("clicks", "choose_collage_bg", "clicked", 1);
                    openCollageBackgroundPicker();
                }
                if (actionType.equals("collage_frame")) {
                    Analytics.getInstance(this).trackEvent("clicks", "choose_collage_frame", "clicked", 1);
                    startCollageFrame("collage_frame.json");
                }
                if (actionType.equals("collage_form")) {
                    Analytics.getInstance(this).trackEvent("clicks", "choose_collage_form", "clicked", 1);
                    startCollageFrame("collage_grid.json");
                }
            }

            // Photo pick result: type, path and optional buffer data are kept in fields and sent
            // to the editor with comingFrom 0.
            if (requestCode == 1) {
                type = data.getExtras().getInt("type");
                filePath = data.getExtras().getString("path");
                bufferData = data.hasExtra("bufferData") ? (HashMap) data.getSerializableExtra("bufferData") : null;
                openMainEditor(filePath, bufferData, 0);
            }
            if (requestCode == 4) {
                filePath = data.getExtras().getString("path");
                openMainEditorWithMode(filePath, 2);
            }
            if (requestCode == 3) {
                type = data.getExtras().getInt("type");
                // type 4 starts an empty drawing, any other type is cropped first
                if (type == 4) {
                    openDrawing();
                } else {
                    // The picked path and buffer data are saved in fields before cropping so that
                    // the cancel branch below can still use them.
                    bufferData = data.hasExtra("bufferData") ? (HashMap) data.getSerializableExtra("bufferData") : null;
                    filePath = data.getExtras().getString("path");
                    openCropper(filePath, bufferData, 6);
                }
            }
            if (requestCode == 6) {

                // The cropped image goes to drawing with rotation 0, unlike the cancel branch,
                // which passes the stored degree.
                openDrawingWithImage(data.getExtras().getString("path"), data.hasExtra("bufferData") ? (HashMap) data.getSerializableExtra("bufferData") : null, 0);
            }

            // Codes 7 and 8 come from the two exit screens started by exitApp; only a successful
            // return closes this activity.
            if (requestCode == 7) {
                finish();
            }
            
            if (requestCode == 8) {
                finish();
            }

            // Request 14 is the settings screen; on return the fragment reloads its activities.
            if (requestCode == 14 && notificationsFragment != null) {
                notificationsFragment.reloadActivities();
            }
        }

        else if (resultCode == RESULT_CANCELED) {
            // cropping was cancelled, draw on the uncropped image
            if (requestCode == 6) {
                openDrawingWithImage(filePath, bufferData, AccountManager.getInstance().getImageDegree());
            }
            // On a cancelled profile screen, the raw result is passed to the fragment instead of
            // the login handler.
            if (requestCode == 15 && notificationsFragment != null) {
                notificationsFragment.handleActivityResult(data);
            }

        }

        // Runs after every result, whatever the code or outcome.
        DialogUtils.dismissProgressDialog(this, progressDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes an open notifications panel; only when the panel is closed or absent
        // does it call exitApp. Both branches return true so the system does not also handle the
        // key; other keys keep the default handling.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (notificationsFragment != null && notificationsFragment.panel != null && notificationsFragment.panel.isOpened()) {
                notificationsFragment.panel.setOpened(false, true);
                result = true;
            } else {
                exitApp();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void exitApp() {
        // With promo apps cached, PromoActivity is started by class name with request 7; otherwise
        // the share screen starts with request 8. The activity finishes only if that screen
        // returns RESULT_OK.
        if (PromoManager.getInstance().hasCachedApps()) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.taldetor.android.promo.PromoActivity");
            intent.putExtra("appType", getString(R.string.picsin_app_from_where));
            intent.putExtra("appId", getString(R.string.picsin_app_id));
            intent.putExtra("configVersion", getString(R.string.picsin_app_name));

            startActivityForResult(intent, 7);
        } else {
            ActivityHelper.startShareActivity("exit", true, true, true, true, true, StartActivity.this, Integer.valueOf(8));
        }
    }

    /**
     * updates notification icon in actionbar
     */
    private void updateNotifications() {

        // Offline: warn and add the fragment. Online and signed out: fetch the user at most once
        // per 100 seconds. Signed in, or fetched recently: add the fragment only if none exists
        // yet.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(context, R.string.error_no_data_connection);
            showNotificationsFragment();

        } else {
            DeviceUserController deviceUserController = new DeviceUserController(new ConfigLoadListener(this));
            // 100 * 1000 is 100 seconds in milliseconds; for example, a resume 30 s after a fetch
            // skips fetching and falls through to adding the fragment.
            if (!SessionManager.getInstance().isAuthenticated() && System.currentTimeMillis() - lastCheckTime > 100 * 1000) {
                deviceUserController.fetchUser();
                lastCheckTime = System.currentTimeMillis();
            } else {
                if (notificationsFragment == null) {
                    showNotificationsFragment();
                }
            }
        }
    }

    /**
     * The online screens share one check order: no network runs a handler task on the UI thread,
     * no session refreshes notifications and shows a sign-in warning, and only a signed-in user
     * gets through. A valid user is put in the catalog cache under "userKey" before the profile
     * starts with request 15.
     */
    private void openProfile() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            runOnUiThread(new InitHandlerTask(this));
        } else if (!SessionManager.getInstance().isAuthenticated()) {
            updateNotifications();
            ToastUtils.showToast(context, getString(R.string.authorize_first_warning));
        } else {
            if (SessionManager.getInstance().getUser().isValid()) {
                SessionManager.getInstance().getCatalogCache().put("userKey", SessionManager.getInstance().getUser());
            }

            Intent accountIntent = new Intent(this, UserPublicProfileActivity.class);

            IntentUtils.putCommonExtras(accountIntent, this);
            accountIntent.putExtra("from", StartActivity.class.getName());
            accountIntent.putExtra("from", StartActivity.class.getName());
            startActivityForResult(accountIntent, 15);
        }
    }

    /**
     * Same checks as openProfile, but the network screen starts without a request code, so no
     * result comes back.
     */
    private void openMyNetwork() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            runOnUiThread(new ReloadHandlerTask(this));
        } else if (!SessionManager.getInstance().isAuthenticated()) {
            updateNotifications();
            ToastUtils.showToast(context, getString(R.string.authorize_first_warning));
        } else {
            if (SessionManager.getInstance().getUser().isValid()) {
                SessionManager.getInstance().getCatalogCache().put("userKey", SessionManager.getInstance().getUser());
            }

            Intent accountIntent = new Intent(this, MyNetworkActivity.class);

            IntentUtils.putCommonExtras(accountIntent, this);
            accountIntent.putExtra("from", StartActivity.class.getName());
            accountIntent.putExtra("from", StartActivity.class.getName());
            startActivity(accountIntent);
        }
    }

    /**
     * Empties the cache subfolders first, then opens the gallery with request 5, which
     * onActivityResult uses only for the shared rotation update.
     */
    private void openPublicGallery() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            runOnUiThread(new RefreshHandlerTask(this));
        } else if (!SessionManager.getInstance().isAuthenticated()) {
            updateNotifications();
            ToastUtils.showToast(context, getString(R.string.authorize_first_warning));
        } else {
            clearCache2();
            Intent galleryIntent = new Intent(this, GalleryFragmentActivity.class);

            IntentUtils.putCommonExtras(galleryIntent, StartActivity.this);

            startActivityForResult(galleryIntent, 5);
        }
    }

    /**
     * Same checks; the item screen gets the id and the category "photo" and starts with request 9.
     */
    private void openGalleryItem(int itemId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            runOnUiThread(new ResumeHandlerTask(this));
        } else if (!SessionManager.getInstance().isAuthenticated()) {
            updateNotifications();
            ToastUtils.showToast(context, getString(R.string.authorize_first_warning));
        } else {
            clearCache2();
            Intent bintent = new Intent();
            bintent.setClass(this, GalleryItemActivity.class);
            bintent.putExtra("itemId", itemId);
            bintent.putExtra("picsInGalleryCategory", "photo");

            IntentUtils.putCommonExtras(bintent, StartActivity.this);
            startActivityForResult(bintent, 9);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1, 2 and 3 must match the cases in onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.settings).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 2, 0, R.string.toolbar_item_shop).setIcon(R.drawable.navigationbar_cart);
        
        // The wallpaper item is added only when some installed app can handle the live-wallpaper
        // chooser intent.
        Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        boolean isSupported = intent.resolveActivity(getPackageManager()) != null;
        if (isSupported){
            menu.add(0, 3, 0, R.string.picsin_intent_set_wallpaper).setIcon(R.drawable.nav_wallpaper_icon_gl);
        }
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                openSettings();
                break;

            case 2:
                IntentUtils.openShop(this);
                Analytics.getInstance(this).trackPageView("menu_shop");
                Analytics.getInstance(this).trackPageView("start:picsinShop");
                break;
            
            case 3:
                Analytics.getInstance(this).trackPageView("start:menu_wall");
                Analytics.getInstance(this).trackEvent("click", "start:menu_wall", "open:menu_wall", 1);
                
                Intent intent = new Intent(
                        WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                // Resolved again at selection time, and the hint toast shows only after the
                // chooser has started.
                boolean isSupported = intent.resolveActivity(getPackageManager()) != null;
                if (isSupported){
                    startActivity(intent);
                    Toast toast = Toast.makeText(this, R.string.motionswallpaper, Toast.LENGTH_LONG);
                    toast.show();
                }
                
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void openSettings() {
        final Intent settingsIntent = new Intent();
        settingsIntent.setClass(context, PreferencesActivity.class);

        // Request 14 makes the notifications fragment reload its activities when settings closes.
        startActivityForResult(settingsIntent, 14);
        Analytics.getInstance(context).trackPageView("start:menu_settings");
    }

    /**
     * Logs the sizes in kilobytes of two webview database files (0 when a file does not exist),
     * then empties each subfolder directly under the cache directory. Only the direct children of
     * those subfolders are deleted; File.delete leaves a non-empty nested folder in place, and the
     * subfolders themselves stay. Any exception during the walk is logged and ends the cleanup.
     */
    private void clearCache2() {
        File dbPath = getDatabasePath("webview.db");
        AppLog.debug(TAG, "clearCache() - webview path:", dbPath.getAbsolutePath(), " size:", dbPath.length() / 1024);
        File dbPath2 = getDatabasePath("webviewCache.db");
        AppLog.debug(TAG, "clearCache() - webviewCache path:", dbPath2.getAbsolutePath(), " webviewCache:",
                                dbPath2.length() / 1024);

        File cacheFile = getCacheDir();
        if (cacheFile != null && cacheFile.isDirectory()) {

            try {

                File[] files = cacheFile.listFiles();

                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File[] files1 = files[i].listFiles();
                        // plain files in the cache root have no children
                        if (files1 == null) {
                            continue;
                        }
                        for (int j = 0; j < files1.length; j++) {
                            files1[j].delete();
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.error("Cache", "failed cache clean");
            }
        }
    }

    /**
     * Clears temporary folders, keeps only the newest saved images and unbinds the remote service
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The temporary draw photos and downloads folders are emptied through BitmapLoader, then
        // RewardManager state is cleared.
        BitmapLoader.clearDirectory(this, getString(R.string.edit_worked_dir) + "/" + getString(R.string.draw_photos_tmp_dir));

        BitmapLoader.clearDirectory(this, getString(R.string.edit_worked_dir) + "/" + "downloads");

        RewardManager.clear();
        
        File savedImagesDir = DelayUtils.getFile(getString(R.string.edit_worked_dir) + "/" + getString(R.string.save_dir), "");

        try {
            File[] files = savedImagesDir.listFiles();
            if (files != null) {

                // sort oldest first
                for (int i = 0; i < files.length; i++) {
                    // Each pass i swaps in any later file that is older, so files[i] ends as the
                    // oldest of files[i..]; the work grows with the square of the file count.
                    for (int j = i; j < files.length; j++) {
                        if (files[i].lastModified() > files[j].lastModified()) {
                            File tmp = files[i];
                            files[i] = files[j];
                            files[j] = tmp;
                        }
                    }
                }

                // Keeps the 12 newest: with 15 files the first 3, the oldest, are deleted, and
                // with 12 or fewer nothing is.
                if (files.length - 12 > 0) {
                    for (int i = 0; i < files.length - 12; i++) {
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        // Unbinds only when bindRemoteService created a connection.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Binds through an implicit intent whose action is the interface's class name;
     * BIND_AUTO_CREATE creates the service if it is not running, and the boolean result is only
     * logged.
     */
    private void bindRemoteService() {
        serviceConnection = new RemoteServiceConnection(this);

        boolean isConnected = bindService(new Intent(IPicsinRemoteService.class.getName()), serviceConnection,
                                BIND_AUTO_CREATE);

        AppLog.debug(TAG, "Bind to RemoteService success:", isConnected);
    }
}
