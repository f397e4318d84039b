/*
 * Runs the main photo-editing screen. onCreate reads the launch extras, records the source image
 * (a file path, a serialized buffer map, or both) in AccountManager, preferences and
 * ImageExportSettings, and builds a MainView canvas. reloadMainView rebuilds that canvas after
 * each committed change. Each feature starts a picker with startActivityForResult, and
 * onActivityResult switches the ViewFlippers to the matching control bar, wires its listeners and
 * hands the returned data to MainView. Public static flags record the active overlay or tool
 * across instances, and resetState clears them on destroy. Completed actions feed counters that
 * choose an in-app promotion.
 */
package com.taldetor.android.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.torvifen.goo.GooEffectActivity;
import com.taldetor.android.AccountManager;
import com.taldetor.android.AppLog;
import com.taldetor.android.ads.AdDisplayer;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.facebook.activity.FacebookCheckAppLike;
import com.taldetor.android.flickr.FlickrMainActivity;
import com.taldetor.android.photo.callout.CalloutStyles;
import com.taldetor.android.photo.callout.CalloutType;
import com.taldetor.android.photo.callout.SelectCalloutActivity;
import com.taldetor.android.photo.clipart.ClipartItem;
import com.taldetor.android.photo.clipart.SelectClipartActivity;
import com.taldetor.android.photo.clipart.SelectClipartCategoryActivity;
import com.taldetor.android.photo.collage.CollageCropActivity;
import com.taldetor.android.photo.collage.CollageFreeCropActivity;
import com.taldetor.android.photo.collage.CollagePreviewActivity;
import com.taldetor.android.photo.collage.SelectCollageCropShape;
import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.photo.dialog.CancelDialogActivity;
import com.taldetor.android.photo.dialog.ColorDialogCallback;
import com.taldetor.android.photo.dialog.ColorPickerDialog;
import com.taldetor.android.photo.draw.DrawingActivity;
import com.taldetor.android.photo.draw.DrawingConfig;
import com.taldetor.android.photo.effects.EffectCatalog;
import com.taldetor.android.photo.effects.SelectEffectActivity;
import com.taldetor.android.photo.frame.SelectFrameActivity;
import com.taldetor.android.photo.frame.SelectFrameCategoryActivity;
import com.taldetor.android.photo.picsinphoto.FirstActivity;
import com.taldetor.android.photo.picsinphoto.StartActivity;
import com.taldetor.android.photo.sticker.SelectStickerActivity;
import com.taldetor.android.photo.textart.SelectTextArtActivity;
import com.taldetor.android.photo.textart.TextArtItem;
import com.taldetor.android.photo.view.BrushCursorView;
import com.taldetor.android.photo.view.MainView;
import com.taldetor.android.picasa.PicasaSearchImagesActivity;
import com.taldetor.android.preference.AppPreferences;
import com.taldetor.android.promo.PromoActions;
import garteto.launcher.AdConfig;
import garteto.api.SessionManager;
import garteto.intents.IntentUtils;
import garteto.util.ActivityHelper;
import garteto.util.Analytics;
import garteto.util.BitmapLoader;
import garteto.util.CropVersionHelper;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

/**
 * Clicks on views whose ids appear in onClick are routed here through setOnClickListener(this).
 * Other widgets get small listener objects built with this activity, so those objects can reach
 * its public and package-private members.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Flags naming the overlay kind being edited. Because they are static, they outlive any single
     * activity instance. onActivityResult sets them when an overlay starts, and createDialogIcon
     * and setupMaskControls read them to decide what to draw. resetState sets each of these seven
     * back to false when the activity is destroyed.
     */
    public static boolean hasSticker = false;
    public static boolean hasTextArt = false;
    public static boolean hasClipart = false;
    public static boolean hasFrame = false;
    public static boolean hasEffect = false;
    public static boolean hasCallout = false;
    public static boolean hasCollage = false;
    /**
     * Set to true by setupFrameControls when the frame mask bar is shown.
     */
    public static boolean inBorderMode = false;
    /**
     * When true at the clipart result (16) or collage result (28), MainView.beginClipartEdit runs
     * before the new item is added, and the flag is cleared. The text-art edit result (13) also
     * clears it.
     */
    public static boolean isReplacing = false;
    /**
     * Marks an unconfirmed transform. rotateImage and flipImage set these flags, and revertTool
     * undoes a rotation or flip only while its flag is set. finishTool clears them once the change
     * is committed into the buffer.
     */
    public static boolean isRotatePending = false;
    public static boolean isFlipPending = false;
    /**
     * isCropped is set when a crop result (71 or 73) returns an image, and finishTool clears it.
     * isCropPending is set by revertTool for both crop tools and cleared on a crop result or on
     * finish.
     */
    public static boolean isCropped = false;
    public static boolean isCropPending = false;
    /**
     * Output of the crop activities. Result 71 stores the returned buffer, or else the path.
     * Results 72 and 73 store whichever extras are present. Being static, the value persists until
     * it is overwritten or the process ends.
     */
    public static String savedPath = null;
    public static HashMap savedBufferData = null;

    /**
     * Requested canvas size for the resize tool. revertTool(3) and resetState put both back to 0,
     * and revertTool(3) raises isResized before rebuilding the view.
     */
    public static int resizeWidth = 0;
    public static int resizeHeight = 0;
    public static boolean isResized = false;

    /**
     * Upper bound that setEditMode applies to seekBar before placing the thumb at seekMax / 2.
     * applyEffect picks 255 or 100 per effect, so with integer division the midpoint is 127 or 50.
     * These are the same starting values setEditMode passes to MainView.
     */
    private int seekMax = 100;

    /**
     * Ids of the last chosen effect and tool. cancelEffect passes currentEffect to
     * MainView.undoEffect, and restoreTool passes currentTool to revertTool. Each must therefore
     * still hold the active choice when those methods run.
     */
    int currentEffect = 0;
    int currentTool = 0;

    /**
     * Null until setupEffectControls looks it up. setEditMode calls seekBar.setMax, so
     * setupEffectControls has to run before any effect reaches setEditMode. The effect result (20)
     * arranges this by calling it ahead of applyEffect.
     */
    public SeekBar seekBar = null;
    private LinearLayout effectLayout = null;
    private LinearLayout toolLayout = null;
    private ViewFlipper toolFlipper = null;
    private TaldetorAdView adView = null;
    /**
     * Created with the no-argument constructor while the activity object is being built, so it is
     * bound to that thread's looper, which is the main thread.
     */
    public final Handler uiHandler = new Handler();
    public MainView mainView = null;
    private ViewFlipper topFlipper = null;
    private ViewFlipper mainFlipper = null;
    ViewFlipper adFlipper = null;
    /**
     * Indeterminate, cancelable progress dialog, assigned just before each worker thread (process,
     * save, export, share, cache) is started. Being public, it is reachable by the objects that
     * are handed this activity.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Per-instance count of completed actions, used by showInternalAd to choose a promotion.
     * Result 32 and the return from sharing in onResume reset it to 0.
     */
    private int adCounter = 0;
    boolean isStartup = true;
    /**
     * launchMode values 1 to 5 pick which picker or screen opens at start. comingFrom 1 or 5
     * forces a zero rotation and the editor view. With comingFrom 1, the existing file name is
     * kept instead of a new one being generated.
     */
    int launchType = 0;
    int launchMode = 0;
    int comingFrom = 0;
    public AppPreferences preferences = null;
    /**
     * Promotion action taken from PromoActions.requestCodes by showInternalAd. onClick acts on the
     * values 0, 1 and 3 and ignores any other.
     */
    int internalAdType = 0;
    private RelativeLayout internalAdLayout = null;
    private Button internalAdButton = null;
    /**
     * Image source handed in by the launching intent. When bufferData is non-null, the canvas is
     * first built from the buffer rather than the path.
     */
    private String imagePath = null;
    private HashMap bufferData = null;
    /**
     * Rotation handed to MainView. reloadMainView refreshes it from AccountManager unless the
     * activity came back from the drawing screen.
     */
    private int degree = 0;
    private boolean fromDrawing = false;
    /**
     * Toggled by toggleToolbar. onPrepareOptionsMenu rebuilds the menu each time it opens, so the
     * label of the hide/show entry follows this flag.
     */
    private boolean toolbarHidden = false;
    /**
     * Remembers whether the launch supplied a buffer, so that onResume rebuilds the canvas from
     * the same kind of source.
     */
    private boolean hasBufferData = false;
    /**
     * Checked by startAdLoad, which starts the ad-load thread only while this is false.
     */
    boolean isAdLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView. Requesting a window feature after
        // content has been set throws, so the no-title request and the fullscreen flags have to
        // stay ahead of the layout call.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(2130903122);

        Analytics.getInstance(this).trackPageView("main:onCreate");

        preferences = new AppPreferences(this);

        // Each extra is read only when present, so absent extras leave the field defaults (0, null
        // or false). If a read throws, for example when a buffer extra of another type fails the
        // HashMap cast, the stack trace is printed. The extras after the failing one then keep
        // their defaults.
        try {
            if (getIntent().hasExtra("type")) {
                launchType = getIntent().getExtras().getInt("type");
            }

            if (getIntent().hasExtra("mode")) {
                launchMode = getIntent().getExtras().getInt("mode");
            }

            if (getIntent().hasExtra("path")) {
                imagePath = getIntent().getStringExtra("path");
            }

            if (getIntent().hasExtra("bufferData")) {
                bufferData = (HashMap)getIntent().getSerializableExtra("bufferData");
            }

            if (getIntent().hasExtra("fromPicsinPhotoDrawing")) {
                fromDrawing = getIntent().getBooleanExtra("fromPicsinPhotoDrawing", false);
            }

            if (getIntent().hasExtra("comingFrom")) {
                comingFrom = getIntent().getExtras().getInt("comingFrom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A supplied buffer becomes both the current image data and the saved original in
        // preferences. Without one, AccountManager's data is set to null, so getBufferData falls
        // back to the recent buffer in preferences instead of a map left from an earlier launch.
        if (bufferData != null) {
            AccountManager.getInstance().setImageData(bufferData);
            preferences.setOriginalBuffer(bufferData);
            AppLog.debug("Load bitmap from BUFFER");
        } else {
            AccountManager.getInstance().setImageData((HashMap)null);
            AppLog.debug("Load bitmap from PATH");
        }

        if (imagePath != null) {
            AccountManager.getInstance().setImagePath(imagePath);
            preferences.setOriginalImagePath(imagePath);
        }

        // The two checks run in this order so the second wins. editorShown is cleared for a fresh
        // start, then forced back to true with a zero rotation when returning from drawing or when
        // comingFrom is 1 or 5.
        if (!fromDrawing) {
            ImageExportSettings.editorShown = false;
        }

        if (fromDrawing || comingFrom == 1 || comingFrom == 5) {
            AccountManager.getInstance().setImageDegree(0);
            ImageExportSettings.editorShown = true;
        }

        // Slide animations are attached once here, and every later setDisplayedChild on these
        // flippers plays them.
        topFlipper = (ViewFlipper)findViewById(2131427833);
        topFlipper.setInAnimation(AnimationUtils.loadAnimation(this, 2130968597));
        topFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, 2130968599));
        mainFlipper = (ViewFlipper)findViewById(2131427837);
        mainFlipper.setInAnimation(AnimationUtils.loadAnimation(this, 2130968596));
        mainFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, 2130968598));
        adFlipper = (ViewFlipper)findViewById(2131427844);
        adFlipper.setInAnimation(AnimationUtils.loadAnimation(this, 2130968596));
        adFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, 2130968598));
        internalAdLayout = (RelativeLayout)findViewById(2131427340);
        internalAdLayout.setOnClickListener(this);
        internalAdButton = (Button)findViewById(2131427343);
        internalAdButton.setOnClickListener(this);

        Button exportButton = (Button)findViewById(2131428563);
        Button emailButton = (Button)findViewById(2131428562);
        Button wallpaperButton = (Button)findViewById(2131428561);
        Button propsButton = (Button)findViewById(2131428564);
        exportButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        propsButton.setOnClickListener(this);

        // The bottom gallery starts on its second entry (index 1) with no scroll animation. Taps
        // go to MenuItemClickListener.
        Gallery gallery = (Gallery)findViewById(2131427347);
        gallery.setAdapter(new GalleryAdapter(this));
        gallery.setSelection(1, false);
        gallery.setAnimationDuration(0);
        gallery.setOnItemClickListener(new MenuItemClickListener(this));

        // Skipped when returning from drawing, so the originals recorded by the earlier session
        // stay. If neither a path nor a buffer is known, the saved originals are restored from
        // preferences. ImageExportSettings.path and cache keep the original image, which
        // openEffectPicker sends on and resetState restores.
        if (!fromDrawing) {
            if (AccountManager.getInstance().getImagePath() == null && AccountManager.getInstance().getImageData() == null) {
                AppLog.debug("Get path from storage - preference");
                AccountManager.getInstance().setImagePath(preferences.getOriginalImagePath());
                ImageExportSettings.path = preferences.getOriginalImagePath();
                ImageExportSettings.cache = preferences.getOriginalBuffer();
            } else {
                ImageExportSettings.path = AccountManager.getInstance().getImagePath();
                ImageExportSettings.cache = AccountManager.getInstance().getImageData();
            }
        }

        // At most one of these blocks matches, because launchMode holds a single value. Mode 5
        // calls openDrawing, which finishes this activity, yet onCreate still runs to its end.
        // Mode 2 empties ItemManager before opening the collage start screen.
        if (launchMode == 1) {
            openFramePicker();
            Analytics.getInstance(this).trackPageView("main:frame");
        }
        if (launchMode == 3) {
            openCalloutPicker();
            Analytics.getInstance(this).trackPageView("main:callout");
        }
        if (launchMode == 4) {
            openClipartPicker();
            Analytics.getInstance(this).trackPageView("main:clipart");
        }
        if (launchMode == 5) {
            openDrawing(imagePath, bufferData, AccountManager.getInstance().getImageDegree());
            Analytics.getInstance(this).trackPageView("main:draw");
        }
        if (launchMode == 2) {
            ItemManager.getInstance().clear();
            openPicsinPhotoStart();
            Analytics.getInstance(this).trackPageView("main:collage");
        }

        // Canvas construction comes after the mode dispatch, so a picker opened above is already
        // launching while the editor behind it is built. reloadMainView is told whether the launch
        // supplied a buffer.
        new PreloadThread(this).start();
        updateFlipperView();
        hasBufferData = bufferData != null;
        reloadMainView(hasBufferData);
        if (!fromDrawing) {
            ImageExportSettings.bufferLoaded = hasBufferData;
        }

        // Unless comingFrom is 1 or the activity came back from drawing, a new name is generated:
        // "recent_" followed by the current epoch milliseconds. In those two cases the name
        // already held by AccountManager is kept.
        if (comingFrom != 1 && !fromDrawing) {
            AccountManager.getInstance().setFileName("recent_" + System.currentTimeMillis());
        }

        // The banner is added only when ads are enabled and the layout contains the container.
        // Registration with AdDisplayer here pairs with the unregister call in onStop. Without
        // ads, the ad flipper is set to GONE.
        RelativeLayout adViewContainer = (RelativeLayout)findViewById(2131427403);
        if (AdConfig.isAdEnabled() && (adViewContainer != null)) {
            adFlipper.setVisibility(View.VISIBLE);
            TaldetorAdView adView = new TaldetorAdView(this);
            adViewContainer.addView(adView);
            AdDisplayer.register(this);
            AdHelper.showAd(adView);
        } else {
            adFlipper.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        AdDisplayer.unregister(this);
        super.onStop();
    }

    /**
     * Rebuilds the canvas from AccountManager state and is called after each change that must be
     * redrawn. reloadBufferData tells MainView whether to load from the buffer map. The old view
     * releases its resources before its replacement is constructed. The container's children are
     * then replaced, so only the new view is shown.
     */
    public void reloadMainView(boolean reloadBufferData) {
        if (!fromDrawing) {
            degree = AccountManager.getInstance().getImageDegree();
        }

        if (mainView != null)
            mainView.releaseResources();

        // The canvas is square: 640 divided by ImageExportSettings.scale, truncated to an int. A
        // scale of 2.0 gives 320 by 320. A scale of 1.5 gives 426.67, which is cut to 426.
        mainView = new MainView(this, (int)((float)640 / ImageExportSettings.scale), (int)((float)640 / ImageExportSettings.scale), degree, reloadBufferData);

        RelativeLayout mainViewLayout = (RelativeLayout) findViewById(2131427832);
        mainViewLayout.removeAllViews();
        mainViewLayout.addView(mainView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItems(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and refilled on every opening, so the toggle entry's label matches
        // toolbarHidden at that moment. Without the clear, each opening would append another copy
        // of every item.
        menu.clear();
        addMenuItems(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void addMenuItems(Menu menu) {
        // Every item uses Menu.NONE as its order, so items appear in insertion order. The ids 0 to
        // 5 are what onOptionsItemSelected switches on, not menu positions.
        menu.add(Menu.NONE, 3, Menu.NONE, getResources().getString(2131296352)).setIcon(android.R.drawable.ic_menu_share);
        menu.add(Menu.NONE, 2, Menu.NONE, getResources().getString(2131296351)).setIcon(2130837734);
        if (!toolbarHidden) {
            menu.add(Menu.NONE, 4, Menu.NONE, getResources().getString(2131297005)).setIcon(android.R.drawable.ic_menu_view);
        } else {
            menu.add(Menu.NONE, 4, Menu.NONE, getResources().getString(2131297006)).setIcon(android.R.drawable.ic_menu_view);
        }
        menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(2131296349)).setIcon(2130837737);
        menu.add(Menu.NONE, 1, Menu.NONE, getResources().getString(2131296350)).setIcon(2130837733);
        menu.add(Menu.NONE, 5, Menu.NONE, getResources().getString(2131296354)).setIcon(2130837739);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true to consume the selection, and unknown ids go to the
        // superclass. The wall-post entry shares only when saveImage reports storage available. It
        // uses request code 1231, whose result shows a toast.
        boolean retVal = true;
        switch (item.getItemId()) {
        case 3: {
            Analytics.getInstance(this).trackPageView("menu_dialog_export");
            exportImage(false);
            Analytics.getInstance(this).trackPageView("main:export");
        }
            break;
        case 2: {
            Analytics.getInstance(this).trackPageView("menu_post_to_fb_wall");
            if (saveImage(ImageExportSettings.format)) {
                IntentUtils.shareToFacebook(getImagePath(), 1231, "Photo", this);
            }
            Analytics.getInstance(this).trackPageView("main:fbWallPost");
        }
            break;
        case 4: {
            Analytics.getInstance(this).trackPageView("menu_hide_toolbar");
            toggleToolbar();
            Analytics.getInstance(this).trackPageView("main:hideToolbar");
        }
            break;
        case 0: {
            Analytics.getInstance(this).trackPageView("menu_dialog_like_app");
            IntentUtils.openLikePage(this);
            Analytics.getInstance(this).trackPageView("main:like");
            break;
        }
        case 1: {
            Analytics.getInstance(this).trackPageView("menu_comment_page_photo");
            IntentUtils.openCommentPage(this);
            Analytics.getInstance(this).trackPageView("main:comment");
            break;
        }
        case 5: {
            Analytics.getInstance(this).trackPageView("menu_share_picsin");
            ActivityHelper.startShareActivity("menu", true, true, true, true, true, this, Integer.valueOf(30));
            Analytics.getInstance(this).trackPageView("main:share");
            break;
        }
        default:
            retVal = super.onOptionsItemSelected(item);
            break;
        }

        return retVal;
    }

    /**
     * Uses GONE rather than INVISIBLE, so both bars leave the layout and do not just stop drawing.
     */
    private void toggleToolbar() {
        if (!toolbarHidden) {
            topFlipper.setVisibility(View.GONE);
            mainFlipper.setVisibility(View.GONE);
            toolbarHidden = true;
        } else {
            topFlipper.setVisibility(View.VISIBLE);
            mainFlipper.setVisibility(View.VISIBLE);
            toolbarHidden = false;
        }
    }

    /**
     * The dialog is put on screen before ProcessImageThread starts.
     */
    final void showSaveProgress() {
        progressDialog = ProgressDialog.show(this, "", getString(2131296575), true, true);
        new ProcessImageThread(this).start();
    }

    /**
     * Hands the current image and rotation to DrawingActivity with comingFrom 2, then finishes
     * this activity. The drawing screen replaces it, and this instance's onDestroy runs
     * resetState.
     */
    void openDrawing(String path, HashMap bufferData, int degree) {
        Intent intent = new Intent(this, DrawingActivity.class);
        intent.putExtra("drawingType", DrawingConfig.TYPE_IMAGE);
        intent.putExtra("path", path);
        intent.putExtra("bufferData", bufferData);
        intent.putExtra("imageDegree", degree);
        intent.putExtra("comingFrom", 2);
        startActivity(intent);
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // onCreateDialog runs only the first time showDialog is called with a given id, and later
        // calls reuse the stored dialog. Ids 4 and 7 are non-cancelable item lists from array
        // resources. Ids 2 and 8 are confirm dialogs that share the dismiss handling. Id 6 is the
        // size form and id 9 the item options list.
        Dialog dialog = null;
        switch (id) {
        case 2: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alert = builder.setTitle(getResources().getString(2131296389))
                .setNegativeButton(getResources().getString(2131296310), new DismissDialogClickListener(this))
                .setPositiveButton(getResources().getString(2131296346), new WallpaperDialogClickListener(this))
                .create();
            dialog = alert;
        }
            break;
        case 4: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(2131165187, new FirstItemsDialogListener(this));
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            dialog = alert;
        }
            break;
        case 6: {
            AlertDialog.Builder resizeDialog = null;
            View settingLayout = LayoutInflater.from(this).inflate(2130903152, null);
            final EditText widthEditText = (EditText)settingLayout.findViewById(2131427976);
            final EditText heightEditText = (EditText)settingLayout.findViewById(2131427977);

            // The fields hold the image size as it was when the dialog was first created, because
            // later showDialog(6) calls reuse this dialog.
            widthEditText.setText(String.valueOf(mainView.imageWidth));
            heightEditText.setText(String.valueOf(mainView.imageHeight));
            // Each field gets a focus listener and a text watcher. Each watcher is given both
            // fields, with the edited field first.
            widthEditText.setOnFocusChangeListener(new EditFocusListener(this));
            widthEditText.addTextChangedListener(new ScaleTextWatcher(this, widthEditText, heightEditText));
            heightEditText.setOnFocusChangeListener(new EditFocusInverseListener(this));
            heightEditText.addTextChangedListener(new AspectRatioTextWatcher(this, heightEditText, widthEditText));
            // The neutral button, through CanvasSizeDialogClickListener given both fields, and the
            // negative button are the only ways out. setCancelable(false) stops the back key from
            // dismissing the dialog.
            resizeDialog = new AlertDialog.Builder(this).setTitle(2131296420)
                .setIcon(getResources().getDrawable(2130837898)).setView(settingLayout)
                .setNeutralButton(2131296346, new CanvasSizeDialogClickListener(this, heightEditText, widthEditText))
                .setNegativeButton(2131296310, new CanvasDialogCancelClickListener(this)).setCancelable(false);
            dialog = resizeDialog.create();
        }
            break;
        case 7: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(2131165188, new FirstItemsDialogListener(this));
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            dialog = alert;
        }
            break;
        case 8: {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alert = builder.setTitle(getResources().getString(2131296403))
                .setNegativeButton(getResources().getString(2131296310), new DismissDialogClickListener(this))
                .setPositiveButton(getResources().getString(2131296346), new CleanClickListener(this))
                .create();
            dialog = alert;
        }
            break;
        case 9: {
            // The item list depends on hasTextArt, with one array for text art and another for
            // other items. The dialog is cancelable, and cancelling runs DialogCancelListener.
            Drawable drawable = createDialogIcon();
            int textArrayId = hasTextArt ? 2131165195 : 2131165194;

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(drawable)
                .setTitle("Prop")
                .setItems(textArrayId, new DeleteDialogClickListener(this))
                .setCancelable(true);
            dialog = builder.create();
            dialog.setOnCancelListener(new DialogCancelListener(this));
        }
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    /**
     * Builds a small thumbnail of the current overlay item for the options dialog. The thumbnail
     * is drawn into a bitmap, written to a file and loaded back as a drawable. Any exception along
     * the way keeps the default drawable.
     */
    private Drawable createDialogIcon() {
        Drawable drawable = getResources().getDrawable(2130837803);
        // Thumbnails are at most 40 density-independent pixels high. At a display density of 1.5
        // this is 60 pixels.
        int maxHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        Bitmap bm = null;
        try {
            if (hasTextArt) {
                TextArtItem item = (TextArtItem)ItemManager.getInstance().getCurrent();
                item.updateBounds(0.0f, 0.0f, 1.0f);
                // Worked case with maxHeight 60: a horizontal item 600 wide and 90 high gets width
                // min(600, 480) = 480. Its scales are 480/600 = 0.8 and 60/90 ≈ 0.67. An axis that
                // already fits keeps scale 1. Vertical items swap the roles of width and height.
                float newHeight = maxHeight;
                // the thumbnail may be up to eight times wider than it is high
                float newWidth = item.width > maxHeight * 8 ? maxHeight * 8 : item.width;
                float scaleW = item.width > newWidth ? newWidth / item.width : 1.0f;
                float scaleH = item.height > newHeight ? newHeight / item.height : 1.0f;
                if (!item.horizontal) {
                    newWidth = item.height > maxHeight * 8 ? maxHeight * 8 : item.height;
                    scaleW = item.height > newWidth ? newWidth / item.height : 1.0f;
                    scaleH = item.width > newHeight ? newHeight / item.width : 1.0f;
                }

                // Text is drawn with its baseline 25 dp down. The fill paint goes first and the
                // border paint second, so the outline lies on top.
                int posY = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
                bm = Bitmap.createBitmap((int)newWidth, (int)newHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                canvas.scale(scaleW, scaleH);
                canvas.drawText(item.text, 0, posY, item.paint);
                canvas.drawText(item.text, 0, posY, item.borderPaint);
            } else if (hasClipart || hasCollage) {
                ClipartItem item = (ClipartItem)ItemManager.getInstance().getCurrent();
                // kind 0 items are decoded from their buffer map when one is present, otherwise
                // from their path, bounded to a maxHeight square. kind 1 items are drawn at a
                // scale that maps their original size onto that square. For example, 120 by 90 at
                // maxHeight 60 scales by 0.5 and about 0.67.
                if (item.kind == 0) {
                    if (item.bufferData != null) {
                        bm = BitmapLoader.decodeBitmap(item.bufferData, maxHeight, maxHeight, 0);
                    } else {
                        bm = BitmapLoader.decodeBitmap(item.path, maxHeight, maxHeight, 0);
                    }
                } else if (item.kind == 1) {
                    bm = Bitmap.createBitmap(maxHeight, maxHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bm);
                    canvas.scale(1.0f / ((float)item.originalWidth / maxHeight), 1.0f / ((float)item.originalHeight / maxHeight));
                    item.drawable.draw(canvas, 0xFF, Color.YELLOW, true);
                }
            }

            // save to file
            File outputFile = BitmapLoader.saveToFile(getResources().getString(2131296418), "item_thumb_" + System.currentTimeMillis(),
                bm, this, ImageExportSettings.format, false);
            // The drawable is loaded back from the saved file rather than wrapped around bm, which
            // is why bm can be recycled afterwards.
            if (outputFile != null)
                drawable = BitmapDrawable.createFromPath(outputFile.getAbsolutePath());
        } catch (Exception e) {
        }

        // This must stay after the file is written and read back, because a recycled bitmap can no
        // longer be drawn or compressed.
        if (bm != null && !bm.isRecycled())
            bm.recycle();

        return drawable;
    }

    /**
     * Each picker opener only starts an activity, and onActivityResult switches on the request
     * code it passes. The codes are 19 sticker, 12 text art, 13 text edit, 14 callout, 18 clipart
     * category, 24 frame category, 20 effect and 21 tool.
     */
    final void openStickerPicker() {
        Intent intent = new Intent(this, SelectStickerActivity.class);
        startActivityForResult(intent, 19);
    }

    final void openTextArtPicker() {
        Intent intent = new Intent(this, SelectTextArtActivity.class);
        startActivityForResult(intent, 12);
    }

    /**
     * Reopens the text-art picker in edit mode with the current item's text, and does nothing when
     * ItemManager has no current item. Result 13 updates the existing item instead of adding a new
     * one.
     */
    public void editTextArt() {
        TextArtItem item = (TextArtItem)ItemManager.getInstance().getCurrent();
        if (item != null) {
            Intent intent = new Intent(this, SelectTextArtActivity.class);
            intent.putExtra("action", "edit");
            intent.putExtra("text", item.text);
            startActivityForResult(intent, 13);
        }
    }

    final void openCalloutPicker() {
        Intent intent = new Intent(this, SelectCalloutActivity.class);
        intent.putExtra("callout", CalloutType.DEFAULT);
        startActivityForResult(intent, 14);
    }

    final void openClipartPicker() {
        Intent intent = new Intent(this, SelectClipartCategoryActivity.class);
        startActivityForResult(intent, 18);
    }

    /**
     * A category picker starts a two-step chain. Its result (24 here, 18 for clipart) opens the
     * item list, and that list's result (23 or 16) adds the item. A result code of 1 from the item
     * list reopens the category picker.
     */
    final void openFramePicker() {
        Intent intent = new Intent(this, SelectFrameCategoryActivity.class);
        startActivityForResult(intent, 24);
    }

    /**
     * The picker gets the original image source from ImageExportSettings, not the edited buffer.
     * The rotation and both effect catalog lists go with it.
     */
    final void openEffectPicker() {
        Intent effectPickerIntent = new Intent(this, SelectEffectActivity.class);
        effectPickerIntent.putExtra("type", 2);
        effectPickerIntent.putExtra("path", ImageExportSettings.path);
        effectPickerIntent.putExtra("bufferData", ImageExportSettings.cache);
        effectPickerIntent.putExtra("degree", AccountManager.getInstance().getImageDegree());
        effectPickerIntent.putExtra("effectItems", EffectCatalog.effectItems);
        effectPickerIntent.putExtra("effectTitles", EffectCatalog.effectTitles);

        startActivityForResult(effectPickerIntent, 20);
    }

    /**
     * With type 1, the picker's result is handled as a tool choice. Result 21 sets up the tool bar
     * and calls setupToolFor with the selected tool.
     */
    final void openBorderEffectPicker() {
        Intent intent = new Intent(this, SelectEffectActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 21);
    }

    /**
     * The toolbar is shown in this flow. Result 28 adds the returned collage image as a clipart
     * item marked as collage.
     */
    private void openCollagePreview(String path, HashMap bufferData, int degree) {
        Intent intent = new Intent(this, CollagePreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("bufferData", bufferData);
        intent.putExtra("degree", degree);
        intent.putExtra("showToolbar", true);
        startActivityForResult(intent, 28);
    }

    /**
     * Last picker in the shape-crop chain (74, 75, then 76). The preview gets the cropped image
     * with the toolbar hidden and the canvas size. Result 76 replaces the main image through
     * applyEditedImage.
     */
    final void openCollagePreviewWithShape(String path, HashMap bufferData, int degree, boolean afterShapeCrop, int shapeId) {
        Intent intent = new Intent(this, CollagePreviewActivity.class);
        intent.putExtra("bufferData", bufferData);
        intent.putExtra("path", path);
        intent.putExtra("degree", degree);
        intent.putExtra("showToolbar", false);
        intent.putExtra("afterShapeCrop", afterShapeCrop);
        intent.putExtra("resId", shapeId);
        intent.putExtra("width", (int)((float)640 / ImageExportSettings.scale));
        intent.putExtra("height", (int)((float)640 / ImageExportSettings.scale));
        startActivityForResult(intent, 76);
    }

    /**
     * Result 27 passes the returned path, optional buffer and rotation on to openCollagePreview.
     */
    final void openPicsinPhotoStart() {
        Intent intent = new Intent(this, FirstActivity.class);
        intent.putExtra("fromDrawing", false);
        IntentUtils.putCommonExtras(intent, this);
        startActivityForResult(intent, 27);
    }

    /**
     * Rotate, flip and free crop save the current canvas as the buffer before their controls
     * appear, so revert and finish rebuild from that saved state. Crop saves inside startCrop, and
     * shape crop saves later in startCollageCrop. toolLayout and toolFlipper must already be set
     * by setupToolControls.
     */
    private void setupToolFor(int which) {
        currentTool = which;
        switch (currentTool) {
        case 1:
            saveBufferImage(ImageExportSettings.format);
            toolFlipper.setDisplayedChild(0);
            toolLayout.setVisibility(View.VISIBLE);
            findViewById(2131428555).setOnClickListener(this);
            findViewById(2131428556).setOnClickListener(this);
            Analytics.getInstance(this).trackPageView("main:tool_rotate");
            break;
        // Passes zero output size and zero aspect, leaves face detection on, and reports back as
        // result 71.
        case 2:
            toolLayout.setVisibility(View.GONE);
            startCrop(0, 0, 0, 0, false, 71);
            Analytics.getInstance(this).trackPageView("main:tool_crop");
            break;
        case 3:
            toolLayout.setVisibility(View.GONE);
            showDialog(6);
            Analytics.getInstance(this).trackPageView("main:tool_resize");
            break;
        case 4:
            saveBufferImage(ImageExportSettings.format);
            toolFlipper.setDisplayedChild(1);
            toolLayout.setVisibility(View.VISIBLE);
            findViewById(2131428557).setOnClickListener(this);
            findViewById(2131428558).setOnClickListener(this);
            Analytics.getInstance(this).trackPageView("main:tool_flip");
            break;
        // Free crop reports back as result 73. Shape crop goes through the shape picker (74)
        // first.
        case 5:
            saveBufferImage(ImageExportSettings.format);
            toolLayout.setVisibility(View.GONE);
            startFreeCrop();
            Analytics.getInstance(this).trackPageView("main:tool_freeCrop");
            break;
        case 6:
            toolLayout.setVisibility(View.GONE);
            startShapeCrop();
            Analytics.getInstance(this).trackPageView("main:tool_shapeCrop");
            break;
        default:
            break;
        }
    }

    /**
     * Undoes a tool's uncommitted change and always redraws. Rotation and flip are undone only
     * while their pending flag is set. Both crop tools mark a crop as pending and rebuild from the
     * buffer. Resize clears the requested size and rebuilds from the buffer when AccountManager
     * holds one, otherwise from the path.
     */
    public void revertTool(int which) {
        switch (which) {
        case 1:
            if (isRotatePending) {
                MainView.rotationSteps = 0;
                reloadMainView(true);
                isRotatePending = false;
            }
            Analytics.getInstance(this).trackPageView("main:tool_resizeRevert");
            break;
        case 2:
            isCropPending = true;
            reloadMainView(true);
            Analytics.getInstance(this).trackPageView("main:tool_cropRevert");
            break;
        case 3:
            isResized = true;
            resizeWidth = 0;
            resizeHeight = 0;
            reloadMainView(AccountManager.getInstance().getImageData() != null);
            Analytics.getInstance(this).trackPageView("main:tool_resizeRevert");
            break;
        case 4:
            if (isFlipPending) {
                MainView.flipScaleX = 1.0f;
                MainView.flipScaleY = 1.0f;
                reloadMainView(true);
                isFlipPending = false;
                Analytics.getInstance(this).trackPageView("main:tool_flipRevert");
            }
            break;
        case 5:
            isCropPending = true;
            reloadMainView(true);
            Analytics.getInstance(this).trackPageView("main:tool_freeCropRevert");
            break;
        default:
            break;
        }
        mainView.invalidate();
    }

    /**
     * Commits a tool. Transform statics and pending flags are reset first. Then, for rotate, crop,
     * flip and free crop, the canvas is saved as the new buffer and the view is rebuilt from it.
     * Resize only marks the canvas applied and does not rebuild.
     */
    public void finishTool(int which) {
        switch (which) {
        case 1:
            MainView.rotationSteps = 0;
            isRotatePending = false;
            Analytics.getInstance(this).trackPageView("main:tool_rotateDone");
            break;
        case 2:
            isCropped = false;
            isCropPending = false;
            MainView.rotationSteps = 0;
            Analytics.getInstance(this).trackPageView("main:tool_cropDone");
            break;
        case 3:
            mainView.markApplied();
            Analytics.getInstance(this).trackPageView("main:tool_resizeDone");
            break;
        case 4:
            MainView.flipScaleX = 1.0f;
            MainView.flipScaleY = 1.0f;
            isFlipPending = false;
            Analytics.getInstance(this).trackPageView("main:tool_flipDone");
            break;
        case 5:
            isCropped = false;
            isCropPending = false;
            MainView.rotationSteps = 0;
            Analytics.getInstance(this).trackPageView("main:tool_freeCropDone");
            break;
        default:
            break;
        }
        if (which == 4 || which == 2 || which == 5 || which == 1) {
            saveBufferImage(ImageExportSettings.format);
            AccountManager.getInstance().setImageData(AccountManager.getInstance().getImageData());
            reloadMainView(true);
        }
    }

    /**
     * Adopts an image returned by another activity as the current one and rebuilds the canvas. It
     * then counts a completed action for promotions, with ad loading, and returns to the editor
     * view.
     */
    private void applyEditedImage(String path, HashMap bufferData) {
        AccountManager.getInstance().setImagePath(path);
        AccountManager.getInstance().setImageData(bufferData);
        reloadMainView(true);
        showInternalAd(true);
        updateFlipperView();
    }

    /**
     * Every effect first puts MainView in edit mode 2 and hides one control. Slider adjustments
     * set seekMax and open dialog 4 or 7. Some ids go straight to setEditMode, and the mirrors
     * apply at once. The grouped ids set processing mode 2 and either run immediately or first ask
     * through dialog 4.
     */
    private void applyEffect(int which) {
        currentEffect = which;
        mainView.editMode = 2;
        findViewById(2131427563).setVisibility(View.GONE);
        switch (currentEffect) {
        case 1:
            seekMax = 255;
            showToolDialog(4);
            break;
        case 2:
            seekMax = 255;
            showToolDialog(7);
            break;
        case 3:
            seekMax = 255;
            showToolDialog(7);
            break;
        case 4:
            seekMax = 255;
            mainView.processingMode = 1;
            setEditMode(2);
            break;
        case 5:
            seekMax = 100;
            showToolDialog(7);
            break;
        case 6:
            seekMax = 255;
            showToolDialog(7);
            break;
        case 7:
            seekMax = 100;
            showToolDialog(7);
            break;
        case 8:
            effectLayout.setVisibility(View.INVISIBLE);
            showToolDialog(7);
            break;
        case 9:
            effectLayout.setVisibility(View.INVISIBLE);
            mainView.applyQuadMirror();
            break;
        case 10: {
            effectLayout.setVisibility(View.INVISIBLE);
            // Crops a quarter-width strip first. For an 800 by 600 image, width is 200 and height
            // 600. Integer division then gives an outputX of 200 / 600 = 0, with outputY 1 and
            // aspect 200:600. Result 72 applies the mirror.
            int width = mainView.imageWidth / 4;
            int height = mainView.imageHeight;
            startCrop(width / height, 1, width, height, true, 72);
            break;
        }
        case 11:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 24:
        case 39:
            mainView.processingMode = 2;
            setEditMode(2);
            break;
        case 12:
        case 13:
        case 21:
        case 22:
        case 23:
        case 25:
        case 30:
        case 31:
            mainView.processingMode = 2;
            effectLayout.setVisibility(View.INVISIBLE);
            showDialog(4);
            break;
        // Saves the current canvas as the buffer, tells BitmapLoader whether that succeeded, and
        // returns to the editor view.
        case 27:
            if (saveBufferImage(ImageExportSettings.format)) {
                BitmapLoader.setSaveMode(this, true);
            } else {
                BitmapLoader.setSaveMode(this, false);
            }
            updateFlipperView();
            break;
        // The goo screen opens only if the buffer save found storage available. Its result 22
        // reloads the canvas, and a cancel undoes the effect through cancelEffect.
        case 32:
            effectLayout.setVisibility(View.INVISIBLE);
            findViewById(2131427563).setVisibility(View.GONE);
            if (saveBufferImage(ImageExportSettings.format)) {
                Intent gooEffectIntent = new Intent(this, GooEffectActivity.class);
                startActivityForResult(gooEffectIntent, 22);
            }
            break;
        // Edit mode 1 shows the zoom and drag controls and runs MainView.runEffectProcess instead
        // of applying the effect at once.
        case 33:
            mainView.processingMode = 2;
            effectLayout.setVisibility(View.INVISIBLE);
            setEditMode(1);
            break;
        case 34:
            effectLayout.setVisibility(View.INVISIBLE);
            mainView.processingMode = 1;
            setEditMode(2);
            break;
        case 35:
            effectLayout.setVisibility(View.INVISIBLE);
            mainView.processingMode = 1;
            setEditMode(2);
            break;
        case 36:
            effectLayout.setVisibility(View.INVISIBLE);
            mainView.processingMode = 1;
            setEditMode(2);
            break;
        case 37:
            seekMax = 255;
            mainView.processingMode = 1;
            setEditMode(2);
            break;
        case 38:
            effectLayout.setVisibility(View.INVISIBLE);
            mainView.applyQuadMirrorAlt();
            break;
        default:
            break;
        }
    }

    /**
     * Shows or hides four controls together. Three of them are the zoom-in, zoom-out and drag
     * buttons that onClick handles.
     */
    private void setControlsVisibility(int visibility) {
        findViewById(2131427563).setVisibility(visibility);
        findViewById(2131427566).setVisibility(visibility);
        findViewById(2131427568).setVisibility(visibility);
        findViewById(2131427570).setVisibility(visibility);
    }

    /**
     * Must run after setupEffectControls, because it uses seekBar. Modes 1 and 3 show the controls
     * and start MainView.runEffectProcess with 2 and 1 respectively. Mode 2 hides the controls. It
     * then either applies the effect behind a progress dialog (processing mode 2) or sets a
     * starting adjustment at the slider midpoint.
     */
    final void setEditMode(int which) {
        mainView.editMode = which;
        switch (which) {
        case 1:
            setControlsVisibility(View.VISIBLE);
            ToastUtils.showToast(this, 2131296687);
            mainView.runEffectProcess(2, which, currentEffect);
            break;
        case 2:
            setControlsVisibility(View.GONE);
            if (mainView.processingMode == 2) {
                progressDialog = ProgressDialog.show(this, "", "Working...", true, true);
                effectLayout.setVisibility(View.INVISIBLE);
                mainView.applyEffect(which, currentEffect);
            } else {
                // These starting values match the slider reset below: 127 is 255 / 2 and 50 is 100
                // / 2. The thumb position and the applied value therefore agree when the controls
                // appear.
                switch (currentEffect) {
                case 1:
                    mainView.setTint(127);
                    break;
                case 2:
                    mainView.setHue(127);
                    break;
                case 3:
                    mainView.setChannelCurve(127, true);
                    break;
                case 4:
                    mainView.setChannelCurve(127, false);
                    break;
                case 5:
                    mainView.setSaturation(50);
                    break;
                case 6:
                    mainView.setBrightness(127);
                    break;
                case 7:
                    mainView.setContrast(50);
                    break;
                case 8:
                    mainView.applySepia();
                    break;
                case 34:
                    mainView.applyVintage();
                    break;
                case 35:
                    mainView.applyCool();
                    break;
                case 36:
                    mainView.applyWarm();
                    break;
                case 37:
                    mainView.setColorTint(127);
                    break;
                default:
                    break;
                }
            }
            break;
        case 3:
            setControlsVisibility(View.VISIBLE);
            ToastUtils.showToast(this, 2131296687);
            mainView.runEffectProcess(1, which, currentEffect);
            break;
        default:
            break;
        }
        // Runs for every mode, so the slider always ends at the midpoint of its new range.
        seekBar.setMax(seekMax);
        seekBar.setProgress(seekMax / 2);
    }

    /**
     * Puts MainView in processing mode 1 before the dialog is shown.
     */
    private void showToolDialog(int which) {
        mainView.processingMode = 1;
        showDialog(which);
    }

    /**
     * Looks up seekBar and effectLayout, which applyEffect and setEditMode rely on, and shows the
     * effect bar. The zoom and drag buttons go to onClick, and the remaining buttons and the
     * slider get their own listener objects.
     */
    private void setupEffectControls() {
        topFlipper.setDisplayedChild(0);
        findViewById(2131427570).setOnClickListener(this);
        findViewById(2131427566).setOnClickListener(this);
        findViewById(2131427568).setOnClickListener(this);
        seekBar = (SeekBar)findViewById(2131427559);
        effectLayout = (LinearLayout)findViewById(2131427558);
        effectLayout.setVisibility(View.VISIBLE);
        findViewById(2131427564).setOnClickListener(new BrushTypeClickListener(this));
        findViewById(2131427572).setOnClickListener(new ApplyImgopClickListener(this));
        findViewById(2131427561).setOnClickListener(new BackClickListener(this));
        findViewById(2131427562).setOnClickListener(new ApplyEffectClickListener(this));
        findViewById(2131427571).setOnClickListener(new ShowToolsClickListener(this));
        seekBar.setOnSeekBarChangeListener(new BrushSizeChangeListener(this));
    }

    /**
     * Switches the main flipper to child 6, sets inBorderMode and fills the tool gallery. The same
     * adapter instance is handed to the item listener.
     */
    final void setupFrameControls() {
        topFlipper.setDisplayedChild(0);
        mainFlipper.setDisplayedChild(6);
        inBorderMode = true;

        findViewById(2131427859).setOnClickListener(new ResetMaskClickListener(this));
        findViewById(2131427858).setOnClickListener(new MaskDoneClickListener(this));

        Gallery toolBar = (Gallery)findViewById(2131427857);
        ToolAdapter adapter = new ToolAdapter(this);
        toolBar.setAdapter(adapter);
        toolBar.setOnItemClickListener(new MaskItemClickListener(this, adapter));
    }

    /**
     * Sets toolLayout and toolFlipper, which setupToolFor uses, so the tool result (21) calls this
     * first.
     */
    private void setupToolControls() {
        topFlipper.setDisplayedChild(0);
        toolLayout = (LinearLayout)findViewById(2131428553);
        toolFlipper = (ViewFlipper)findViewById(2131428554);
        findViewById(2131428560).setOnClickListener(new ReloadClickListener(this));
        findViewById(2131428551).setOnClickListener(new ShowOptionsClickListener(this));
        findViewById(2131428552).setOnClickListener(new ResetClickListener(this));
        findViewById(2131428559).setOnClickListener(new SelectTypeClickListener(this));
    }

    /**
     * cancelEffect rolls back the current effect in MainView, and restoreTool reverts the current
     * tool. Both return the flippers to the editor and clear hasEffect.
     */
    public void cancelEffect() {
        updateFlipperView();
        hasEffect = false;
        mainView.undoEffect(currentEffect);
    }

    public void restoreTool() {
        updateFlipperView();
        hasEffect = false;
        revertTool(currentTool);
    }

    /**
     * The sticker, text and mask setups assign different listeners to the same four buttons, so
     * whichever ran last decides what those buttons do. This setup also swaps the menu button's
     * background.
     */
    private void setupStickerControls() {
        topFlipper.setDisplayedChild(0);
        findViewById(2131427555).setBackgroundDrawable(getResources().getDrawable(2130838369));
        findViewById(2131427556).setOnClickListener(new CancelClickListener(this));
        findViewById(2131427555).setOnClickListener(new MenuClickListener(this));
        findViewById(2131427553).setOnClickListener(new CalloutResetClickListener(this));
        findViewById(2131427554).setOnClickListener(new OperationClickListener(this));
    }

    /**
     * Builds the text-art bar. The angle and skew sliders take the item's stored value when
     * MainView reports one of zero or more. Otherwise they keep their own current progress.
     */
    private void setupRotateControls() {
        topFlipper.setDisplayedChild(0);
        SeekBar angleSlider = (SeekBar)findViewById(2131428531);
        SeekBar skewSlider = (SeekBar)findViewById(2131428533);
        findViewById(2131428542).setOnClickListener(new CalloutApplyClickListener(this));
        findViewById(2131428541).setOnClickListener(new MenuOpenClickListener(this));
        findViewById(2131428538).setOnClickListener(new CalloutCommitClickListener(this));
        findViewById(2131428539).setOnClickListener(new CalloutPreviewClickListener(this));
        ViewFlipper flipper = (ViewFlipper)findViewById(2131428529);
        LinearLayout settingsBar = (LinearLayout)findViewById(2131428543);
        flipper.setDisplayedChild(1);
        settingsBar.setVisibility(View.GONE);
        findViewById(2131428540).setAnimation(AnimationUtils.loadAnimation(this, 2130968596));
        findViewById(2131428540).setOnClickListener(new VisibilityToggleClickListener(this, settingsBar));
        findViewById(2131428544).setOnClickListener(new FlipperPage2ClickListener(this, flipper, settingsBar));
        findViewById(2131428545).setOnClickListener(new FlipperPage0ClickListener(this, flipper, settingsBar));
        findViewById(2131428546).setOnClickListener(new FlipperPage1ClickListener(this, flipper, settingsBar));
        int value = mainView.getTextArtState() < 0 ? angleSlider.getProgress() : mainView.getTextArtState();
        // slider progress 0..100 maps to an angle of -360..+360 degrees
        int angle = (int)(720.0f * value / 100.0f) - 360;
        // Worked values: progress 75 gives (int)540.0 - 360 = 180, shown as ": +180". Progress 25
        // gives -180. Progress 50 gives 0, shown without a sign, because only positive angles get
        // "+".
        String angleString = angle > 0 ? "+" + String.valueOf(angle) : String.valueOf(angle);
        ((TextView)findViewById(2131428530)).setText(": " + angleString);
        angleSlider.setProgress(value);
        angleSlider.setOnSeekBarChangeListener(new RotationSeekBarListener(this));
        int skew = mainView.getTextArtStyle() < 0 ? skewSlider.getProgress() : mainView.getTextArtStyle();
        ((TextView)findViewById(2131428532)).setText(": " + skew);
        skewSlider.setProgress(skew);
        skewSlider.setOnSeekBarChangeListener(new SecondarySeekBarListener(this));
        RadioGroup radioGroup = (RadioGroup)findViewById(2131428535);
        // The two radio buttons are set opposite to each other from MainView.isTextArtEnabled
        // before the change listener is attached, so this initialization does not fire it.
        if (mainView.isTextArtEnabled()) {
            ((RadioButton)findViewById(2131428536)).setChecked(true);
            ((RadioButton)findViewById(2131428537)).setChecked(false);
        } else {
            ((RadioButton)findViewById(2131428536)).setChecked(false);
            ((RadioButton)findViewById(2131428537)).setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioVisibilityListener(this));
    }

    private void setupTextControls() {
        topFlipper.setDisplayedChild(0);
        ((Button)findViewById(2131427555)).setBackgroundDrawable(getResources().getDrawable(2130838324));
        findViewById(2131427556).setOnClickListener(new CalloutDoneClickListener(this));
        findViewById(2131427555).setOnClickListener(new CalloutListClickListener(this));
        findViewById(2131427553).setOnClickListener(new CalloutUndoClickListener(this));
        findViewById(2131427554).setOnClickListener(new CalloutCancelClickListener(this));
    }

    /**
     * Builds the clipart/collage bar. The brush cursor preview and its click handler are added
     * only for plain clipart, and the menu button's background depends on hasCollage. The label
     * shows the item's opacity when it is zero or more, else the slider's progress. Both callers
     * run updateOpacityControls next, which positions the slider.
     */
    private void setupMaskControls() {
        topFlipper.setDisplayedChild(0);
        Button menuButton = (Button)findViewById(2131427555);
        SeekBar opacitySlider = (SeekBar)findViewById(2131427550);
        RelativeLayout cursorLayout = (RelativeLayout)findViewById(2131427551);
        if (!hasCollage) {
            cursorLayout.setVisibility(View.VISIBLE);
            LinearLayout cursorContainer = (LinearLayout)findViewById(2131427552);
            cursorContainer.addView(new BrushCursorView(this, 0, new MaskFilter(), BrushCursorView.MODE_END));
            cursorLayout.setOnClickListener(new MainMenuClickListener(this));
        } else {
            cursorLayout.setVisibility(View.GONE);
        }

        if (hasCollage) {
            menuButton.setBackgroundDrawable(getResources().getDrawable(2130838328));
        } else {
            menuButton.setBackgroundDrawable(getResources().getDrawable(2130838326));
        }

        findViewById(2131427556).setOnClickListener(new ClipartDoneClickListener(this));
        menuButton.setOnClickListener(new CollageOrClipartClickListener(this));
        findViewById(2131427553).setOnClickListener(new ClipartDeleteClickListener(this));
        findViewById(2131427554).setOnClickListener(new ClipartCancelClickListener(this));
        int opacity = mainView.getClipartOpacity() < 0 ? opacitySlider.getProgress() : mainView.getClipartOpacity();
        ((TextView)findViewById(2131427549)).setText(": " + opacity);
        opacitySlider.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
    }

    /**
     * Used for frames (result 23). It forces rotation mode 1 and sends the zoom and rotate buttons
     * to onClick. Done, list and cancel get their own listeners.
     */
    private void setupCollageControls() {
        topFlipper.setDisplayedChild(0);
        MainView.rotationMode = 1;
        findViewById(2131427777).setOnClickListener(this);
        findViewById(2131427778).setOnClickListener(this);
        findViewById(2131427774).setOnClickListener(this);
        findViewById(2131427775).setOnClickListener(this);
        findViewById(2131427780).setOnClickListener(new FrameDoneClickListener(this));
        findViewById(2131427779).setOnClickListener(new FrameListClickListener(this));
        findViewById(2131427776).setOnClickListener(new FrameCancelClickListener(this));
    }

    /**
     * Works only when external storage reports MEDIA_MOUNTED; otherwise it logs and shows the
     * failure toast. The progress dialog appears before SaveCacheThread starts. The confirmation
     * toast is shown right after the thread is started.
     */
    private void saveToSdCard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            progressDialog = ProgressDialog.show(this, "", getString(2131296583), true, true);
            new SaveCacheThread(this).start();
            ToastUtils.showToast(this, 2131296391);
        } else {
            AppLog.debug(AppLog.LOG_TAG, "No SDcard installed");
            ToastUtils.showToast(this, 2131296390);
        }
    }

    /**
     * Saves the canvas, decodes the saved file at full size and sets it as the wallpaper. An
     * IOException from setWallpaper shows the failure toast. Nothing happens when storage is
     * unavailable.
     */
    final void setAsWallpaper() {
        if (saveImage(ImageExportSettings.format)) {
            Bitmap imageToSet = BitmapFactory.decodeFile(getImagePath());
            try {
                setWallpaper(imageToSet);
                Toast.makeText(this, 2131296395, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, 2131296393, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * which names the share target (onClick passes "email"). It goes to ShareImageThread together
     * with playServiceList once the progress dialog is up.
     */
    private void shareImage(String which, String[] playServiceList) {
        progressDialog = ProgressDialog.show(this, "", getString(2131296261), true, true);
        new ShareImageThread(this, which, playServiceList).start();
    }

    public void hideRotateControls() {
        findViewById(2131428528).setVisibility(View.INVISIBLE);
        findViewById(2131428539).setVisibility(View.INVISIBLE);
        findViewById(2131428540).setVisibility(View.INVISIBLE);
    }

    public void showRotateControls() {
        findViewById(2131428539).setVisibility(View.VISIBLE);
        findViewById(2131428540).setVisibility(View.VISIBLE);
        findViewById(2131428528).setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the text-art bar for the current item, using the same angle mapping as
     * setupRotateControls. When ItemManager's list is null or empty, it hides the bar instead.
     */
    public void updateRotateControls() {
        if (ItemManager.getInstance().getItems() != null && !ItemManager.getInstance().getItems().isEmpty()) {
            SeekBar angleSlider = (SeekBar)findViewById(2131428531);
            int value = mainView.getTextArtState() < 0 ? angleSlider.getProgress() : mainView.getTextArtState();
            int angle = (int)(720.0f * value / 100.0f) - 360;
            String angleString = angle > 0 ? "+" + String.valueOf(angle) : String.valueOf(angle);
            angleSlider.setProgress(value);
            ((TextView)findViewById(2131428530)).setText(": " + angleString);
            SeekBar skewSlider = (SeekBar)findViewById(2131428533);
            int skew = mainView.getTextArtStyle() < 0 ? skewSlider.getProgress() : mainView.getTextArtStyle();
            skewSlider.setProgress(skew);
            ((TextView)findViewById(2131428532)).setText(": " + skew);
            if (mainView.isTextArtEnabled()) {
                ((RadioButton)findViewById(2131428536)).setChecked(true);
                ((RadioButton)findViewById(2131428537)).setChecked(false);
            } else {
                ((RadioButton)findViewById(2131428536)).setChecked(false);
                ((RadioButton)findViewById(2131428537)).setChecked(true);
            }
            showRotateControls();
        } else {
            hideRotateControls();
        }
    }

    /**
     * Hides the opacity bar and sets both the label and the slider to 255.
     */
    public void resetOpacityControls() {
        findViewById(2131427547).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(2131427549)).setText(": 255");
        ((SeekBar)findViewById(2131427550)).setProgress(255);
    }

    /**
     * With items present, shows the opacity bar with the current clipart's opacity, falling back
     * to the slider's progress when that is negative. With none, it falls back to
     * resetOpacityControls.
     */
    public void updateOpacityControls() {
        if (ItemManager.getInstance().getItems() != null && !ItemManager.getInstance().getItems().isEmpty()) {
            SeekBar opacitySlider = (SeekBar)findViewById(2131427550);
            int opacityValue = mainView.getClipartOpacity() < 0 ? opacitySlider.getProgress() : mainView.getClipartOpacity();
            opacitySlider.setProgress(opacityValue);
            ((TextView)findViewById(2131427549)).setText(": " + opacityValue);
            findViewById(2131427547).setVisibility(View.VISIBLE);
        } else {
            resetOpacityControls();
        }
    }

    /**
     * Every result first goes to IntentUtils.handleResult. RESULT_OK does the real work for each
     * request code, while RESULT_CANCELED only touches the goo screen and the crop flows. A result
     * code of 1 reopens a category picker. Codes 1227 to 1229 are checked for any result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentUtils.handleResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // A new text-art item replaces any existing one. The old item is cancelled and pending
            // edits are marked applied. The new item then starts from the returned text and style
            // map on main page 5.
            case 12: {
                if (hasTextArt) {
                    mainView.cancelTextArt();
                }
                mainView.markApplied();
                mainFlipper.setDisplayedChild(5);
                hasTextArt = true;
                Bundle bundleData = data.getExtras();
                String text = bundleData.getString("text");
                int index = bundleData.getInt("styleIndex");
                HashMap style = (HashMap)bundleData.getSerializable("style");
                mainView.startTextArt(text, style);
                setupRotateControls();
            }
                break;
            // Updates only while text art is active; otherwise the edit result is ignored.
            case 13:
                if (hasTextArt) {
                    Bundle extras = data.getExtras();
                    String text = extras.getString("text");
                    HashMap style = (HashMap)extras.getSerializable("style");
                    mainView.updateTextArt(style, text);
                    isReplacing = false;
                    Analytics.getInstance(this).trackPageView("main:replaceTextart");
                }
                break;
            // When a collage is active, all its clipart items are cleared first. The callout then
            // takes its style map from CalloutStyles by the returned index, together with the
            // returned int array.
            case 14: {
                mainView.markApplied();
                if (hasCollage) {
                    mainView.cancelClipartAll();
                }
                mainFlipper.setDisplayedChild(1);
                findViewById(2131427547).setVisibility(View.INVISIBLE);
                hasCallout = true;
                setupTextControls();
                Bundle b = data.getExtras();
                String text = b.getString("text");
                int typeIndex = b.getInt("styleIndex");
                int[] ret = b.getIntArray("callout");
                HashMap calloutItem = (HashMap)CalloutStyles.styles.get(typeIndex);
                mainView.startCallout(ret, text, calloutItem, typeIndex);
            }
                break;
            // With isReplacing set, clipart editing begins before the new item is added. A plain
            // clipart item (not part of a collage) is cancelled so the new one takes its place.
            // The new item starts from the returned resource id, type, fill type, path and file
            // name, with no buffer.
            case 16: {
                if (isReplacing) {
                    mainView.beginClipartEdit();
                    isReplacing = false;
                    Analytics.getInstance(this).trackPageView("main:replaceClipart");
                }

                if (hasClipart && !hasCollage) {
                    mainView.cancelClipartAll();
                }
                mainView.markApplied();
                mainFlipper.setDisplayedChild(1);
                hasClipart = true;
                findViewById(2131427547).setVisibility(View.INVISIBLE);
                Bundle b = data.getExtras();
                int clipartResId = b.getInt("clipartResId");
                int clipartType = b.getInt("clipartType");
                int clipartFillColorType = b.getInt("clipartFillColorType");
                String clipartPath = b.getString("clipartPath");
                boolean fromPicsinFile = b.getBoolean("fromPicsinFile");
                String fileName = b.getString("fileName");
                mainView.startClipart(clipartResId, clipartType, clipartFillColorType, clipartPath, null, fromPicsinFile, fileName);
                setupMaskControls();
                updateOpacityControls();
                mainView.invalidate();
            }
                break;
            // Carries the chosen category to the clipart list, along with the package name and
            // free count when present. An absent free count stays null.
            case 18: {
                Bundle extras = data.getExtras();
                int catId = extras.getInt("selectedCategory");
                String packageName = null;
                Integer freeCount = null;
                if (data.hasExtra("packageName")) {
                    packageName = extras.getString("packageName");
                }

                if (data.hasExtra("freeCount")) {
                    freeCount = extras.getInt("freeCount");
                }
                Intent intent = new Intent(this, SelectClipartActivity.class);
                intent.putExtra("selectedCategory", catId);
                intent.putExtra("packageName", packageName);
                intent.putExtra("freeCount", freeCount);
                startActivityForResult(intent, 16);
            }
                break;
            // A sticker already on screen is marked cancelled before the new one loads from the
            // returned file path and type.
            case 19: {
                if (hasSticker) {
                    mainView.markCancelled();
                }
                mainView.markApplied();
                mainFlipper.setDisplayedChild(1);
                findViewById(2131427547).setVisibility(View.INVISIBLE);
                hasSticker = true;
                setupStickerControls();
                Bundle extras = data.getExtras();
                int stickerType = extras.getInt("symbolType");
                String stickerFileName = extras.getString("symbolFilePath");
                mainView.loadStampImage(stickerFileName, stickerType);
            }
                break;
            // Choosing a new effect while one is active first restores the earlier layer and
            // starts ad loading. setupEffectControls then runs before applyEffect, so the slider
            // exists.
            case 20: {
                Bundle extras = data.getExtras();
                mainFlipper.setDisplayedChild(2);
                if (hasEffect) {
                    mainView.restoreLayer(currentEffect);
                    startAdLoad();
                }
                setupEffectControls();
                int effect = extras.getInt("selectedEffect");
                applyEffect(effect);
                hasEffect = true;
                Analytics.getInstance(this).trackPageView("main:selectEffect" + effect);
            }
                break;
            case 21: {
                Bundle extras = data.getExtras();
                mainFlipper.setDisplayedChild(3);
                setupToolControls();
                setupToolFor(extras.getInt("selectedTool"));
            }
                break;
            case 22:
                reloadMainView(true);
                showInternalAd(true);
                updateFlipperView();
                break;
            case 23: {
                mainFlipper.setDisplayedChild(4);
                hasFrame = true;
                setupCollageControls();
                Bundle bundle = data.getExtras();
                int frameId = bundle.getInt("frameResId");
                String p = bundle.getString("path");
                String fName = bundle.getString("fileName");
                boolean fromPicsinF = bundle.getBoolean("fromPicsinFile");
                mainView.loadOverlayImage(p, fromPicsinF, fName);
            }
                break;
            // Same chain as the clipart categories, except that an absent free count is sent as -1
            // instead of null.
            case 24: {
                Bundle extras = data.getExtras();
                int catId = extras.getInt("selectedCategory");
                String packageName = null;
                Integer freeCount = -1;
                if (data.hasExtra("packageName")) {
                    packageName = extras.getString("packageName");
                }

                if (data.hasExtra("freeCount")) {
                    freeCount = extras.getInt("freeCount");
                }
                Intent intent = new Intent(this, SelectFrameActivity.class);
                intent.putExtra("selectedCategory", catId);
                intent.putExtra("packageName", packageName);
                intent.putExtra("freeCount", freeCount);
                startActivityForResult(intent, 23);
            }
                break;
            // Buttons from the back-key dialog. "button_ok" finishes. The save, upload, post and
            // share buttons each save or export first and return once handled. Save-to-SD finishes
            // only when saveImage found storage available.
            case 25: {
                String button = data.getExtras().getString("button");
                if (button.equals("button_ok")) {
                    finish();
                }
                if (button.equals("button_saveSD")) {
                    if (saveImage(ImageExportSettings.format)) {
                        Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_save_sd", "clicked", 1);
                        saveToSdCard();
                        finish();
                    }
                    return;
                }
                if (button.equals("button_uploadToPicsinId")) {
                    Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_upload_picsin", "clicked", 1);
                    if (saveImage(ImageExportSettings.format)) {
                        IntentUtils.uploadToPicsin(this, getImagePath(), "Photo");
                    }
                    return;
                }
                if (button.equals("button_postFB")) {
                    Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_post_fb", "clicked", 1);
                    if (saveImage(ImageExportSettings.format)) {
                        IntentUtils.shareToFacebook(getImagePath(), 1230, "Photo", this);
                    }
                    return;
                }
                if (button.equals("button_share")) {
                    Analytics.getInstance(this).trackEvent("clicks", "cancel_dialog_share", "clicked", 1);
                    exportImage(false);
                    return;
                }
            }
                break;
            case 26: {
                Bundle extras = data.getExtras();
                Analytics.getInstance(this).trackPageView("use_" + extras.getString("type") + "_from_dialog");
                Intent intent = new Intent(this, SelectTextArtActivity.class);
                intent.putExtra("fromDialog", true);
                intent.putExtra("type", extras.getString("type"));
                startActivityForResult(intent, 12);
            }
                break;
            // Moves from the collage start screen to the collage preview. The buffer extra is
            // optional.
            case 27: {
                String path = data.getExtras().getString("path");
                HashMap bufferData = null;

                if (data.hasExtra("bufferData")) {
                    bufferData = (HashMap)data.getExtras().getSerializable("bufferData");
                }
                openCollagePreview(path, bufferData, data.getExtras().getInt("degree"));
            }
                break;
            // The preview result becomes a clipart item flagged as collage, with resource id -1
            // plus the path and optional buffer. Collage mode is then switched off on the canvas,
            // and the opacity controls are refreshed.
            case 28: {
                if (isReplacing) {
                    mainView.beginClipartEdit();
                    isReplacing = false;
                    Analytics.getInstance(this).trackPageView("main:replaceCollage");
                }
                mainView.markApplied();
                Bundle mBundle = data.getExtras();
                String mPath = mBundle.getString("path");
                HashMap mBuffer = null;
                if (data.hasExtra("bufferData")) {
                    mBuffer = (HashMap)mBundle.getSerializable("bufferData");
                }
                mainFlipper.setDisplayedChild(1);
                hasClipart = true;
                hasCollage = true;
                setupMaskControls();
                findViewById(2131427547).setVisibility(View.VISIBLE);
                mainView.startClipart(-1, 0, 1, mPath, mBuffer, false, null);
                mainView.setCollageMode(false);
                updateOpacityControls();
                mainView.invalidate();
            }
                break;
            // Passes the returned size and type to MainView's effect controller.
            case 29: {
                Bundle b = data.getExtras();
                int size = b.getInt("size");
                int type = b.getInt("type");
                mainView.effectController.setSize(size);
                mainView.effectController.setType(type);
            }
                break;
            case 30:
                finish();
                break;
            case 31: {
                Bundle extras = data.getExtras();
                String text = extras.getString("text");
                int styleIndex = extras.getInt("styleIndex");
                int[] callout = extras.getIntArray("callout");
                HashMap style = (HashMap)CalloutStyles.styles.get(styleIndex);
                mainView.updateCallout(callout, style, text, styleIndex);
            }
                break;
            // The returned path becomes both the current and the original image. The promo counter
            // restarts at 0, the canvas is rebuilt from the path rather than a buffer, and the
            // editor is shown.
            case 32: {
                String path = data.getExtras().getString("path");
                if (path != null) {
                    AccountManager.getInstance().setImagePath(path);
                    preferences.setOriginalImagePath(path);
                    ImageExportSettings.path = path;
                    adCounter = 0;
                    reloadMainView(false);
                    showEditorView();
                }
            }
                break;
            // Prefers a returned buffer and otherwise takes the path. The canvas is rebuilt only
            // when one of the two saved statics is non-null. Result 73 follows the same rule but
            // reads each extra that is present.
            case 71: {
                Bundle extras = data.getExtras();
                if (data.hasExtra("bufferData")) {
                    savedBufferData = (HashMap)extras.getSerializable("bufferData");
                } else {
                    savedPath = extras.getString("path");
                }
                if (savedPath != null || savedBufferData != null) {
                    isCropped = true;
                    isCropPending = false;
                    reloadMainView(true);
                }
            }
                break;
            // The strip returned by the quarter-width crop is stored, and then MainView mirrors
            // it.
            case 72: {
                Bundle extras = data.getExtras();
                if (data.hasExtra("path")) {
                    savedPath = extras.getString("path");
                }
                if (data.hasExtra("bufferData")) {
                    savedBufferData = (HashMap)extras.getSerializable("bufferData");
                }
                mainView.applyStripMirror();
            }
                break;
            case 73: {
                Bundle extras = data.getExtras();
                if (data.hasExtra("path")) {
                    savedPath = extras.getString("path");
                }
                if (data.hasExtra("bufferData")) {
                    savedBufferData = (HashMap)extras.getSerializable("bufferData");
                }
                if (savedPath != null || savedBufferData != null) {
                    isCropped = true;
                    isCropPending = false;
                    reloadMainView(true);
                }
            }
                break;
            // The chosen shape starts CollageCropActivity. Its result 75 opens the shape preview.
            case 74: {
                Bundle extras = data.getExtras();
                int shapeResId = extras.getInt("shape");
                startCollageCrop(shapeResId);
            }
                break;
            case 75: {
                Bundle extras = data.getExtras();
                String path = extras.getString("path");
                HashMap bufferData = null;

                if (data.hasExtra("bufferData")) {
                    bufferData = (HashMap)extras.getSerializable("bufferData");
                }
                openCollagePreviewWithShape(path, bufferData, 0, true, extras.getInt("resId"));
            }
                break;
            case 76: {
                mainView.markApplied();
                Bundle b = data.getExtras();
                String path = b.getString("path");
                HashMap buffer = null;

                if (data.hasExtra("bufferData")) {
                    buffer = (HashMap)b.getSerializable("bufferData");
                }
                applyEditedImage(path, buffer);
                Analytics.getInstance(this).trackPageView("main:borderDone");
            }
                break;
            // runOnUiThread runs the runnable at once when it is called on the main thread, which
            // is where onActivityResult is delivered.
            case 1230:
                runOnUiThread(new ShowErrorToastAndFinishRunnable(this));
                break;
            case 1231:
                runOnUiThread(new ShowInfoToastRunnable(this));
                break;
            case 1232:
                runOnUiThread(new ShowErrorToastRunnable(this));
                break;
            case 1233:
                runOnUiThread(new ShowInfoToastAndFinishRunnable(this));
                break;
            default:
                break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled goo screen undoes its effect. A cancelled crop only restores the editor
            // view.
            switch (requestCode) {
            case 22:
                cancelEffect();
                break;
            case 71:
            case 73:
            case 75:
                updateFlipperView();
                break;
            default:
                break;
            }
        }

        // Result code 1 from the clipart or frame item list returns to its category picker.
        if (resultCode == 1) {
            switch (requestCode) {
            case 16:
                openClipartPicker();
                break;
            case 23:
                openFramePicker();
                break;
            default:
                break;
            }
        }

        if (resultCode == FlickrMainActivity.RESULT_SEARCH && requestCode == 1222) {
            IntentUtils.handleFlickrResult(this);
        }

        if (resultCode == PicasaSearchImagesActivity.RESULT_SEARCH && requestCode == 1224) {
            IntentUtils.handlePicasaResult(this);
        }

        // The sign-in requests retry their action only when the session user now has a Facebook
        // token. The actions are a wall post with code 1231, a photo upload with 1232, or a
        // connect.
        if (requestCode == 1228) {
            if (SessionManager.getInstance().getUser().getFacebookToken() != null) {
                IntentUtils.shareToFacebook(getImagePath(), 1231, "Photo", this);
            }
        } else if (requestCode == 1227) {
            if (SessionManager.getInstance().getUser().getFacebookToken() != null) {
                IntentUtils.uploadPhotoToFacebook(getImagePath(), "Photo", 1232, this);
            }
        } else if (requestCode == 1229) {
            if (SessionManager.getInstance().getUser().getFacebookToken() != null) {
                IntentUtils.connectFacebook(this);
            }
        }
    }

    /**
     * A tap on the ad background records both analytics events and then runs the ad button's
     * action. The other ids map to zoom, drag mode, frame rotation, the rotate and flip tools, and
     * the bottom bar: wallpaper confirmation, email, export and dialog 8.
     */
    @Override
    public void onClick(View which) {
        switch (which.getId()) {
        case 2131427340:
            Analytics.getInstance(this).trackEvent("clicks", "internal_ad_from_bg", "clicked", 1);
            // falls through: the background acts like the ad button
        case 2131427343:
            Analytics.getInstance(this).trackEvent("clicks", "internal_ad_from_button", "clicked", 1);
            // Actions 0 and 1 save the canvas first and go on only if storage is available. Action
            // 3 opens the like page directly.
            switch (internalAdType) {
            case 0:
                Analytics.getInstance(this).trackEvent("clicks", "internal_ad_post_to_wall", "clicked", 1);
                if (saveImage(ImageExportSettings.format)) {
                    IntentUtils.shareToFacebook(getImagePath(), 1231, "Photo", this);
                }
                Analytics.getInstance(this).trackPageView("main:internalad_wallPost");
                break;
            case 1:
                Analytics.getInstance(this).trackEvent("clicks", "internal_ad_upload_fb", "clicked", 1);
                if (saveImage(ImageExportSettings.format)) {
                    IntentUtils.uploadPhotoToFacebook(getImagePath(), "Photo", 1232, this);
                }
                Analytics.getInstance(this).trackPageView("main:internalad_fbUpload");
                break;
            case 3:
                Analytics.getInstance(this).trackEvent("clicks", "internal_ad_like", "clicked", 1);
                IntentUtils.openLikePage(this);
                Analytics.getInstance(this).trackPageView("main:internalad_like");
                break;
            default:
                break;
            }
            break;
        case 2131427566:
            mainView.zoomIn();
            Analytics.getInstance(this).trackPageView("main:effect_zoomin");
            break;
        case 2131427568:
            mainView.zoomOut();
            Analytics.getInstance(this).trackPageView("main:effect_zoomout");
            break;
        case 2131427570:
            MainView.rotationMode = 1;
            Analytics.getInstance(this).trackPageView("main:effect_drag");
            break;
        case 2131427774:
            mainView.rotateView(1);
            Analytics.getInstance(this).trackPageView("main:frame_undo");
            break;
        case 2131427775:
            mainView.rotateView(2);
            Analytics.getInstance(this).trackPageView("main:frame_redo");
            break;
        case 2131427777:
            mainView.zoomIn();
            Analytics.getInstance(this).trackPageView("main:frame_zoomin");
            break;
        case 2131427778:
            mainView.zoomOut();
            Analytics.getInstance(this).trackPageView("main:frame_zoomin");
            break;
        case 2131428555:
            rotateImage(1);
            Analytics.getInstance(this).trackPageView("main:rotate_undo");
            break;
        case 2131428556:
            rotateImage(2);
            Analytics.getInstance(this).trackPageView("main:rotate_redo");
            break;
        case 2131428557:
            flipImage(1);
            Analytics.getInstance(this).trackPageView("main:flip_horizontal");
            break;
        case 2131428558:
            flipImage(2);
            Analytics.getInstance(this).trackPageView("main:flip_vertical");
            break;
        case 2131428561:
            showDialog(2);
            break;
        case 2131428562:
            shareImage("email", null);
            Analytics.getInstance(this).trackEvent("clicks", "send_from_button", "clicked", 1);
            Analytics.getInstance(this).trackPageView("main:email");
            break;
        case 2131428563:
            exportImage(false);
            Analytics.getInstance(this).trackPageView("main:export");
            break;
        case 2131428564:
            showDialog(8);
            break;
        default:
            break;
        }
    }

    /**
     * Applies the transform to the view and marks it pending for revertTool. The canvas is then
     * rebuilt from the buffer.
     */
    private void rotateImage(int how) {
        mainView.rotateImage(how);
        isRotatePending = true;
        reloadMainView(true);
    }

    private void flipImage(int how) {
        mainView.flipImage(how);
        isFlipPending = true;
        reloadMainView(true);
    }

    /**
     * Like showSaveProgress, puts the dialog up before the worker thread, here SavePngThread,
     * starts.
     */
    public void exportImage(boolean temp) {
        progressDialog = ProgressDialog.show(this, "", getString(2131296575), true, true);
        new SavePngThread(this).start();
    }

    /**
     * Saves the buffer first and opens nothing when storage is unavailable. The newer crop screen
     * is used when CropVersionHelper reports support. The first two arguments become outputX and
     * outputY, and the next two become aspectX and aspectY. The plain crop tool passes all zeros,
     * while the strip mirror passes 0, 1, 200, 600 for an 800 by 600 image.
     */
    private void startCrop(int width, int height, int w, int ey, boolean NoneFaceDetection, int requestCode) {
        if (saveBufferImage(ImageExportSettings.format)) {
            Intent intent = null;
            if (CropVersionHelper.isVer3Supported()) {
                intent = new Intent(this, CropImageVer3.class);
            } else {
                intent = new Intent(this, CropImage.class);
            }
            intent.putExtra("imagePath", getImagePath());
            intent.putExtra("bufferData", getBufferData());
            intent.putExtra("noFaceDetection", NoneFaceDetection);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("aspectX", w);
            intent.putExtra("aspectY", ey);
            intent.putExtra("degree", 0);
            intent.putExtra("scale", true);
            intent.putExtra("width", (int)((float)640 / ImageExportSettings.scale));
            intent.putExtra("height", (int)((float)640 / ImageExportSettings.scale));
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The free-crop area is 70 percent of the main canvas, so at scale 1.0 it is 640 × 0.7 = 448.
     * No buffer is saved here; setupToolFor saves one before calling.
     */
    private void startFreeCrop() {
        Intent intent = new Intent(this, CollageFreeCropActivity.class);
        intent.putExtra("path", getImagePath());
        intent.putExtra("bufferData", getBufferData());
        intent.putExtra("degree", 0);
        intent.putExtra("width", (int)((float)640 / ImageExportSettings.scale * 0.7));
        intent.putExtra("height", (int)((float)640 / ImageExportSettings.scale * 0.7));
        startActivityForResult(intent, 73);
    }

    /**
     * Saves the buffer, then opens the shape crop with the chosen shape. The canvas size is used
     * both as view size and output size, and result 75 follows.
     */
    private void startCollageCrop(int shapeId) {
        if (saveBufferImage(ImageExportSettings.format)) {
            Intent intent = new Intent(this, CollageCropActivity.class);
            intent.putExtra("imagePath", getImagePath());
            intent.putExtra("bufferData", getBufferData());
            intent.putExtra("shape", shapeId);
            intent.putExtra("width", (int)((float)640 / ImageExportSettings.scale));
            intent.putExtra("height", (int)((float)640 / ImageExportSettings.scale));
            intent.putExtra("degree", 0);
            intent.putExtra("outputWidth", (int)((float)640 / ImageExportSettings.scale));
            intent.putExtra("outputHeight", (int)((float)640 / ImageExportSettings.scale));
            startActivityForResult(intent, 75);
        }
    }

    private void startShapeCrop() {
        Intent intent = new Intent(this, SelectCollageCropShape.class);
        startActivityForResult(intent, 74);
    }

    /**
     * Returning from sharing (StartActivity.fromShare) restarts the promo counter, rebuilds the
     * canvas from the launch source and shows the editor. Clearing the flag limits this to one
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (StartActivity.fromShare) {
            adCounter = 0;
            reloadMainView(hasBufferData);
            StartActivity.fromShare = false;
            showEditorView();
        }
    }

    /**
     * Called instead of re-creation only for configuration changes the activity declares it
     * handles. MainView then recomputes its size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mainView.updateSizeAfterResize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetState();
    }

    /**
     * Called from onDestroy, so mainView must already exist. Clears pending edits, transforms,
     * sizes and every overlay flag. It points AccountManager back at the original path and buffer
     * kept in ImageExportSettings, then empties ItemManager, so the next launch starts without
     * leftover edit state.
     */
    final void resetState() {
        mainView.cancelEdits();
        isRotatePending = false;
        isFlipPending = false;
        MainView.rotationSteps = 0;
        isCropped = false;
        isCropPending = false;
        resizeWidth = 0;
        resizeHeight = 0;
        hasSticker = false;
        hasTextArt = false;
        hasClipart = false;
        hasEffect = false;
        hasCallout = false;
        hasCollage = false;
        hasFrame = false;
        fromDrawing = false;
        AccountManager.getInstance().setImagePath(ImageExportSettings.path);
        AccountManager.getInstance().setImageData(ImageExportSettings.cache);
        ItemManager.getInstance().clear();
    }

    /**
     * The back key is consumed by returning true and never finishes the activity directly. Result
     * 25 from the cancel dialog decides what happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.getInstance(this).trackPageView("dialog_cancel_drawing");
            Intent intent = new Intent(this, CancelDialogActivity.class);
            startActivityForResult(intent, 25);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * true only means storage was available and MainView.saveToGallery was called.
     */
    private boolean canSaveToBuffer() {
        if (BitmapLoader.isStorageAvailable(this)) {
            mainView.saveToGallery();
            return true;
        }

        return false;
    }

    /**
     * Writes the canvas to a file in the given format when storage is available. Callers then pass
     * getImagePath on to the next step.
     */
    boolean saveImage(Bitmap.CompressFormat format) {
        if (BitmapLoader.isStorageAvailable(this)) {
            mainView.saveToFile(format);
            return true;
        }

        return false;
    }

    boolean saveBufferImage(Bitmap.CompressFormat format) {
        AppLog.debug("SAVE bitmap as BUFFER");

        return canSaveToBuffer();
    }

    /**
     * The editor view is main page 0 together with top page 1.
     */
    private void showEditorView() {
        mainFlipper.setDisplayedChild(0);
        topFlipper.setDisplayedChild(1);
    }

    /**
     * Until editorShown is set, only the main flipper is reset, and the top bar keeps its current
     * page.
     */
    final void updateFlipperView() {
        if (ImageExportSettings.editorShown) {
            showEditorView();
        } else {
            mainFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Falls back to the recent path in preferences when AccountManager has none. getBufferData
     * applies the same fallback to the buffer map.
     */
    public String getImagePath() {
        String p = AccountManager.getInstance().getImagePath();
        if (p == null) {
            p = preferences.getRecentImagePath();
        }
        return p;
    }

    public HashMap getBufferData() {
        HashMap result = AccountManager.getInstance().getImageData();
        if (result == null) {
            result = preferences.getRecentBuffer();
        }
        return result;
    }

    /**
     * Starts ProcessingFlagThread only while isAdLoaded is false.
     */
    private void startAdLoad() {
        if (!isAdLoaded) {
            new ProcessingFlagThread(this).start();
        }
    }

    /**
     * Counts a completed action in preferences and in adCounter. Every 11th persistent action,
     * with a network available, checks the app like. It then scans promo actions from the last
     * down and takes the first whose length × 3 divides adCounter. With three actions, counts 9, 6
     * and 3 pick indexes 2, 1 and 0, and a count of 4 picks none.
     */
    void showInternalAd(boolean startAdLoad) {
        ImageExportSettings.editorShown = true;
        preferences.incrementDoneActionCount();
        adCounter++;
        if (startAdLoad) {
            startAdLoad();
        }
        if (AdConfig.isAdEnabled()) {
            if ((preferences.getDoneActionCount() % 11 == 0) && NetworkUtils.isNetworkAvailable(this)) {
                FacebookCheckAppLike checkAppLike = new FacebookCheckAppLike(this, this.getString(2131296619));
                checkAppLike.setCallback(new FacebookLogoutListener(this, checkAppLike));
                checkAppLike.checkAppLike();
            }
            int length = PromoActions.requestCodes.length;
            while (length != 0) {
                if (adCounter % (length * 3) == 0) {
                    // The random source only chooses the analytics name and the ad flipper page
                    // (sourceIndex + 1). The texts and internalAdType come from the chosen action.
                    Random random = new Random();
                    int sourceIndex = random.nextInt(PromoActions.ordinals.length);
                    Analytics.getInstance(this).trackPageView("internal_ad_" + PromoActions.actionNames[length - 1]);
                    Analytics.getInstance(this).trackPageView("internal_ad_" + PromoActions.sourceNames[sourceIndex]);
                    ((TextView)findViewById(2131427341)).setText(PromoActions.dialogTitleIds[length - 1]);
                    ((TextView)findViewById(2131427344)).setText(PromoActions.dialogTitleIds[length - 1]);
                    ((ImageView)findViewById(2131427342)).setVisibility(View.GONE);
                    internalAdType = PromoActions.requestCodes[length - 1];
                    scheduleAdRotation(15000L, sourceIndex + 1);
                    // Returns after the first match, so each call sets at most one promotion.
                    return;
                }
                length--;
            }
        }
    }

    /**
     * Shows the given ad page at once and schedules RedrawTimerTask after delay milliseconds,
     * which showInternalAd sets to 15000, or 15 seconds. A Timer runs its task on its own
     * background thread, not the UI thread.
     */
    private void scheduleAdRotation(long delay, final int childIndex) {
        adFlipper.setDisplayedChild(childIndex);
        new Timer().schedule(new RedrawTimerTask(this), delay);
    }

    /**
     * -1 is the ARGB int for opaque white, and alpha editing is off.
     */
    final void showPromoDialog() {
        showCustomDialog(new ColorChangeListener(this), -1, false);
    }

    /**
     * Builds a ColorPickerDialog with the callback, starting color and alpha option, then shows
     * it.
     */
    private void showCustomDialog(ColorDialogCallback callBack, int defaultColor, boolean supportAlpha) {
        ColorPickerDialog dialog = new ColorPickerDialog(this, callBack, defaultColor, supportAlpha);
        if (!dialog.isShowing())
            dialog.show();
    }
}
