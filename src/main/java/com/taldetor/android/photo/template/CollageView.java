/*
 * Shows a collage on screen and exports it. A photo from the template's photo path is fitted into
 * the screen area above a bottom bar, and each template slot is drawn beneath it, rotated by its
 * angle, either as a black box with a placeholder icon or as its chosen image. bindCollage must
 * run loadPhoto before initFrameRects, because slot display rectangles come from the scale and
 * offsets loadPhoto computes. Touching a slot sends the user to TemplateActivity to pick or change
 * an image, which comes back through setFrameImage. Chosen images are also kept in three
 * index-aligned lists so setCollage and shuffleFrames can redistribute them, and saveToFile
 * renders everything at the photo's full resolution.
 */
package com.taldetor.android.photo.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.taldetor.android.AppLog;
import com.taldetor.android.AccountManager;
import com.taldetor.android.photo.ImageExportSettings;
import com.taldetor.android.photo.crop.BitmapTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;
import garteto.launcher.AdConfig;

public class CollageView extends View {

    /**
     * Photo decoded from the template's photo path; its pixel size is the coordinate space of
     * every slot's position and size, and it is drawn on top of the slots.
     */
    private Bitmap photoBitmap = null;

    private Bitmap placeholderBitmap = null;

    /**
     * Placeholder size, used by onDraw to center the icon in an empty slot.
     */
    private int placeholderWidth = 0;

    private int placeholderHeight = 0;

    /**
     * Pixel size of the decoded photo; zero until a decode succeeds, and left at its previous
     * value if a later decode fails.
     */
    private int imageWidth = 0;

    private int imageHeight = 0;

    /**
     * Photo size after fitting to the screen; see loadPhoto.
     */
    private int scaledWidth = 0;

    private int scaledHeight = 0;

    /**
     * Left and top margins that center the fitted photo in the area above the bottom bar.
     */
    private int offsetX = 0;

    private int offsetY = 0;

    /**
     * Screen pixels per photo pixel: the smaller of the horizontal and vertical fit ratios, so the
     * whole photo stays visible.
     */
    private float scale = 1f;

    /**
     * Pixels reserved at the bottom of the screen: 90 with ads, reduced by the constructor to 40
     * when ads are disabled.
     */
    private int bottomBarHeight = 90;

    /**
     * Size, path and params of the slot touched last, copied out for TemplateActivity to read.
     */
    public int selectedWidth = 0;

    public int selectedHeight = 0;

    public String selectedPath = null;

    public HashMap selectedParams = null;

    public HashMap selectedSettings = null;

    private CollageTemplate collage = null;

    /**
     * Screen rectangle the photo occupies; onDraw clips to it, so nothing outside the fitted photo
     * is drawn.
     */
    private Rect imageRect = new Rect();

    private Paint placeholderPaint = new Paint();

    /**
     * Filtering paint, so scaled and rotated bitmaps are smoothed rather than sampled at the
     * nearest pixel.
     */
    private Paint bitmapPaint = null;

    /**
     * Slot chosen by the last ACTION_DOWN that hit a slot. setFrameImage does nothing while it is
     * null, and a touch that hits no slot keeps the previous choice.
     */
    private CollageImage selectedFrame = null;

    /**
     * frameBitmaps, framePaths and frameParams are kept index-aligned: entry i holds one chosen
     * image's bitmap, file path and decode params, where params may be null. Entries are added in
     * the order images are first assigned, not in slot order.
     */
    private ArrayList frameBitmaps = new ArrayList();

    private ArrayList framePaths = new ArrayList();

    private ArrayList frameParams = new ArrayList();

    public CollageView(Context context, CollageTemplate collage) {
        super(context);

        if (!AdConfig.isAdEnabled()) {
            bottomBarHeight -= 50;
        }

        placeholderBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.placeholder);
        placeholderWidth = placeholderBitmap.getWidth();
        placeholderHeight = placeholderBitmap.getHeight();

        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);

        bindCollage(collage);
    }

    private void bindCollage(CollageTemplate collage) {
        this.collage = collage;
        // Order matters: initFrameRects reads the scale and offsets that loadPhoto has just set
        // for this template's photo.
        loadPhoto();
        initFrameRects();
    }

    public void loadPhoto() {
        // Releases the previous photo before decoding the next, so this method never holds two
        // photos at once.
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }

        // Reads only the dimensions; the longer side becomes maxSize and the shorter minSize, and
        // both are passed to decodeBitmap.
        BitmapFactory.Options bfoOutBounds = BitmapLoader.getBounds(collage.getPhotoPath());
        int maxSize = 0, minSize = 0;

        try {
            maxSize = bfoOutBounds.outHeight > bfoOutBounds.outWidth ? bfoOutBounds.outHeight : bfoOutBounds.outWidth;
            minSize = bfoOutBounds.outHeight > bfoOutBounds.outWidth ? bfoOutBounds.outWidth : bfoOutBounds.outHeight;
            photoBitmap = BitmapLoader.decodeBitmap(collage.getPhotoPath(), maxSize, minSize, 0);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // retry decoding after garbage collection
            int retryCount = 2;
            // After an OutOfMemoryError, up to two more attempts are made, each after requesting
            // garbage collection. The loop leaves after any attempt that does not run out of
            // memory, including one that throws another exception, so photoBitmap may still be
            // null.
            while (retryCount != 0) {
                try {
                    System.gc();
                    try {
                        photoBitmap = BitmapLoader.decodeBitmap(collage.getPhotoPath(), maxSize, minSize, 0);
                    } catch (Exception ex) {
                        ;
                    }
                    break;
                } catch (OutOfMemoryError e1) {
                    --retryCount;
                }
            }
            AppLog.debug(e.toString());
        }

        // If decoding failed, the user sees a centered out-of-memory toast, and the layout below
        // uses whatever image size was set before.
        if (photoBitmap != null) {
            imageWidth = photoBitmap.getWidth();
            imageHeight = photoBitmap.getHeight();
        } else {
            Toast toast = Toast.makeText(getContext(), R.string.error_out_of_memory, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Fits the photo into screen width by screen height minus the bottom bar. Example: a
        // 1080x1920 screen, a 90 bar and a 2000x3000 photo give scalex 0.54 and scaley 1830/3000 =
        // 0.61. So scale is 0.54, the scaled size 1080x1620, offsetX 0 and offsetY (1830 - 1620) /
        // 2 = 105.
        float scalex = (float) getContext().getResources().getDisplayMetrics().widthPixels / imageWidth;
        float scaley = (float) (getContext().getResources().getDisplayMetrics().heightPixels - bottomBarHeight)
                / imageHeight;
        scale = Math.min(scalex, scaley);
        scaledWidth = (int) (imageWidth * scale);
        scaledHeight = (int) (imageHeight * scale);

        offsetX = (getContext().getResources().getDisplayMetrics().widthPixels - scaledWidth) / 2;
        offsetY = (getContext().getResources().getDisplayMetrics().heightPixels - bottomBarHeight - scaledHeight) / 2;

        // Right and bottom edges add the offsets back, so in the example above imageRect is (0,
        // 105, 1080, 1725).
        imageRect.set(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY);
    }

    /**
     * Repeats the fitting from loadPhoto with the current display metrics and photo size, then
     * rebuilds every slot's displayRect. originalRect is left unchanged because it is in photo
     * pixels and does not depend on the screen.
     */
    public void layoutFrames() {
        float scalex = (float) getContext().getResources().getDisplayMetrics().widthPixels / imageWidth;
        float scaley = (float) (getContext().getResources().getDisplayMetrics().heightPixels - bottomBarHeight)
                / imageHeight;
        scale = Math.min(scalex, scaley);
        scaledWidth = (int) (imageWidth * scale);
        scaledHeight = (int) (imageHeight * scale);

        offsetX = (getContext().getResources().getDisplayMetrics().widthPixels - scaledWidth) / 2;
        offsetY = (getContext().getResources().getDisplayMetrics().heightPixels - bottomBarHeight - scaledHeight) / 2;

        imageRect.set(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY);

        for (int i = 0; i < collage.getImages().size(); i++) {
            CollageImage collageImage = (CollageImage) collage.getImages().get(i);

            int x = (int) collageImage.getPosX();
            int y = (int) collageImage.getPosY();
            int width = collageImage.getWidth();
            int height = collageImage.getHeight();

            collageImage.displayRect = new Rect((int) (x * scale + offsetX), (int) (y * scale + offsetY),
                    (int) ((x + width) * scale + offsetX), (int) ((y + height) * scale + offsetY));
        }
    }

    /**
     * Builds both rectangles for each slot: originalRect in photo pixels for export, and
     * displayRect in screen pixels for drawing and hit-testing. Example with scale 0.54 and
     * offsets 0 and 105: a slot at (100, 200) sized 500x400 gets originalRect (100, 200, 600, 600)
     * and displayRect (54, 213, 324, 429).
     */
    private void initFrameRects() {
        for (int i = 0; i < collage.getImages().size(); i++) {
            CollageImage collageImage = (CollageImage) collage.getImages().get(i);

            // Positions are truncated to whole pixels before scaling.
            int x = (int) collageImage.getPosX();
            int y = (int) collageImage.getPosY();
            int width = collageImage.getWidth();
            int height = collageImage.getHeight();

            collageImage.originalRect = new Rect(x, y, x + width, y + height);
            collageImage.displayRect = new Rect((int) (x * scale + offsetX), (int) (y * scale + offsetY),
                    (int) ((x + width) * scale + offsetX), (int) ((y + height) * scale + offsetY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Only the initial press selects a slot; moves and releases go straight to the base class.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            selectFrameAt(x, y);
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }

    private void selectFrameAt(float x, float y) {
        // Walks slots from last to first because onDraw paints them in list order, so where slots
        // overlap, the one drawn on top wins. The test uses the unrotated displayRect whatever the
        // slot's angle.
        for (int i = collage.getImages().size() - 1; i >= 0; i--) {
            CollageImage frame = (CollageImage) collage.getImages().get(i);

            if (frame.displayRect.contains((int) x, (int) y)) {
                selectedFrame = frame;
                selectedWidth = frame.getWidth();
                selectedHeight = frame.getHeight();

                selectedPath = frame.getImagePath();
                selectedParams = frame.getParams();

                // getContext() must be a TemplateActivity. An empty slot asks it to pick an image;
                // a filled slot opens its dialog with id 11.
                if (frame.bitmap == null) {
                    ((TemplateActivity) getContext()).pickFrameImage();
                } else {
                    ((TemplateActivity) getContext()).showDialog(11);
                }
                break;
            }
        }
    }

    /**
     * Assigns an image to the slot chosen by selectFrameAt and records it in the index-aligned
     * lists. With params the image is decoded through BitmapLoader from those params; without
     * them, from the file at path.
     */
    public void setFrameImage(String path, HashMap params) {
        if (selectedFrame != null) {
            selectedFrame.setImagePath(path);
            selectedFrame.setParams(params);

            // replace marks that the slot already had an image, whose bitmap is recycled here; the
            // bookkeeping below then finds that entry by its recycled state.
            boolean replace = false;
            if (selectedFrame.bitmap != null) {
                selectedFrame.bitmap.recycle();
                selectedFrame.bitmap = null;
                replace = true;
            }

            try {
                if (params != null) {
                    // If the source is exactly the slot size, it is decoded with no bounds (0, 0).
                    // Otherwise it is decoded within 640 / ImageExportSettings.scale per side,
                    // which is 320 when that scale is 2, then transformed to exactly the slot's
                    // width and height. A missing width or height in params fails on unboxing and
                    // lands in the catch below.
                    if (((Integer) params.get("width")) == selectedFrame.getWidth()
                            && ((Integer) params.get("height")) == selectedFrame.getHeight()) {
                        selectedFrame.bitmap = BitmapLoader.decodeBitmap(params, 0, 0, 0);
                    } else {
                        selectedFrame.bitmap = BitmapLoader.decodeBitmap(params, (int) (640f / ImageExportSettings.scale),
                                (int) (640f / ImageExportSettings.scale), 0);
                        selectedFrame.bitmap = BitmapTransformer.transform(new Matrix(), selectedFrame.bitmap,
                                selectedFrame.getWidth(), selectedFrame.getHeight(), true, true);
                    }
                } else {
                    // Same choice for a plain file, using the file's dimensions read without
                    // decoding its pixels.
                    BitmapFactory.Options bfo = BitmapLoader.getBounds(path);
                    if (bfo.outWidth == selectedFrame.getWidth() && bfo.outHeight == selectedFrame.getHeight()) {
                        selectedFrame.bitmap = android.graphics.BitmapFactory.decodeFile(path, null);
                    } else {
                        selectedFrame.bitmap = BitmapLoader.decodeBitmap(path, (int) (640f / ImageExportSettings.scale),
                                (int) (640f / ImageExportSettings.scale), 0);
                        selectedFrame.bitmap = BitmapTransformer.transform(new Matrix(), selectedFrame.bitmap,
                                selectedFrame.getWidth(), selectedFrame.getHeight(), true, true);
                    }
                }
            } catch (Exception e) {
                // After a failure the slot may be left with no bitmap, and that null is still
                // recorded below.
                e.printStackTrace();
            }

            // A new image is appended to all three lists. A replacement updates every entry whose
            // bitmap is recycled, which includes the entry of the bitmap recycled above.
            if (!replace) {
                frameBitmaps.add(selectedFrame.bitmap);
                framePaths.add(path);
                frameParams.add(params);
            } else {
                for (int i = 0; i < frameBitmaps.size(); i++) {
                    if (frameBitmaps.get(i) != null && ((Bitmap) frameBitmaps.get(i)).isRecycled()) {
                        frameBitmaps.set(i, selectedFrame.bitmap);
                        framePaths.set(i, path);
                        frameParams.set(i, params);
                    }
                }
            }

            invalidate();
        }
    }

    /**
     * Switches to another template and keeps the chosen images. After the photo and rectangles
     * reload, slot i of the new template gets list entry i, re-decoded from its params or path and
     * transformed to the new slot's size. Slots beyond the stored images stay empty, and stored
     * entries beyond the new slot count stay in the lists untouched.
     */
    public void setCollage(CollageTemplate collage) {
        bindCollage(collage);

        for (int i = 0; i < collage.getImages().size(); i++) {
            CollageImage collageImg = (CollageImage) collage.getImages().get(i);

            // Recycles the bitmap held for this entry before decoding a fresh copy sized for the
            // new slot.
            if (i < frameBitmaps.size() && frameBitmaps.get(i) != null) {
                ((Bitmap) frameBitmaps.get(i)).recycle();
                frameBitmaps.set(i, null);

                if (frameParams.get(i) != null) {
                    collageImg.bitmap = BitmapLoader.decodeBitmap((HashMap) frameParams.get(i),
                            (int) (640f / ImageExportSettings.scale), (int) (640f / ImageExportSettings.scale), 0);
                } else {
                    try {
                        collageImg.bitmap = BitmapLoader.decodeBitmap((String) framePaths.get(i),
                                (int) (640f / ImageExportSettings.scale), (int) (640f / ImageExportSettings.scale), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                collageImg.bitmap = BitmapTransformer.transform(new Matrix(), collageImg.bitmap, collageImg.getWidth(),
                        collageImg.getHeight(), true, true);
                frameBitmaps.set(i, collageImg.bitmap);
                collageImg.setImagePath((String) framePaths.get(i));
                collageImg.setParams((HashMap) frameParams.get(i));
            }
        }
        invalidate();
    }

    /**
     * Randomly reorders the chosen images and gives them back to the slots. The first loop swaps
     * each index with a random index, moving bitmap, path and params together so the three lists
     * stay aligned.
     */
    public void shuffleFrames() {
        Bitmap bitmap;
        String path;
        HashMap params;
        int swap;
        Random rand = new Random();
        for (int i = 0; i < frameBitmaps.size(); i++) {
            swap = rand.nextInt(frameBitmaps.size());
            bitmap = (Bitmap) frameBitmaps.get(i);
            frameBitmaps.set(i, frameBitmaps.get(swap));
            frameBitmaps.set(swap, bitmap);
            path = (String) framePaths.get(i);
            framePaths.set(i, framePaths.get(swap));
            framePaths.set(swap, path);
            params = (HashMap) frameParams.get(i);
            frameParams.set(i, frameParams.get(swap));
            frameParams.set(swap, params);
        }

        // Only slots that already hold a bitmap take the next entry j, so empty slots stay empty
        // and each filled slot gets a freshly decoded, slot-sized copy of entry j. Example: with
        // slots 0 and 2 filled and slot 1 empty, slot 0 takes entry 0 and slot 2 takes entry 1.
        int j = 0;
        for (int i = 0; i < collage.getImages().size(); i++) {
            CollageImage collageImg = (CollageImage) collage.getImages().get(i);

            if (j < frameBitmaps.size() && collageImg.bitmap != null) {
                if (frameParams.get(j) != null) {
                    collageImg.bitmap = BitmapLoader.decodeBitmap((HashMap) frameParams.get(j),
                            (int) (640f / ImageExportSettings.scale), (int) (640f / ImageExportSettings.scale), 0);
                } else {
                    try {
                        collageImg.bitmap = BitmapLoader.decodeBitmap((String) framePaths.get(j),
                                (int) (640f / ImageExportSettings.scale), (int) (640f / ImageExportSettings.scale), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                collageImg.bitmap = BitmapTransformer.transform(new Matrix(), collageImg.bitmap, collageImg.getWidth(),
                        collageImg.getHeight(), true, true);
                frameBitmaps.set(j, collageImg.bitmap);
                collageImg.setImagePath((String) framePaths.get(j));
                collageImg.setParams((HashMap) frameParams.get(j));
                j++;
            }
        }
        invalidate();
    }

    /**
     * Draws slots in list order and then the photo over them, so slot images show only where the
     * photo's pixels let them through.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.clipRect(imageRect);
        for (int i = 0; i < collage.getImages().size(); i++) {
            CollageImage frame = (CollageImage) collage.getImages().get(i);

            // An empty slot becomes a black rectangle rotated about its center, with the
            // placeholder icon centered on it unrotated; a filled slot has its bitmap stretched
            // into displayRect and rotated about the same center.
            if (frame.bitmap == null) {
                Paint rectPaint = new Paint();
                rectPaint.setColor(Color.BLACK);
                // save and restore keep each rotation to its own slot.
                canvas.save();
                canvas.rotate((float) frame.getAngle(), frame.displayRect.centerX(), frame.displayRect.centerY());
                canvas.drawRect(frame.displayRect, rectPaint);
                canvas.restore();

                canvas.drawBitmap(placeholderBitmap, frame.displayRect.centerX() - placeholderWidth / 2,
                        frame.displayRect.centerY() - placeholderHeight / 2, placeholderPaint);
            } else {
                canvas.save();
                canvas.rotate((float) frame.getAngle(), frame.displayRect.centerX(), frame.displayRect.centerY());
                canvas.drawBitmap(frame.bitmap, null, frame.displayRect, bitmapPaint);
                canvas.restore();
            }
        }

        if (photoBitmap != null) {
            canvas.drawBitmap(photoBitmap, null, imageRect, bitmapPaint);
        }
    }

    /**
     * Builds the export image at the photo's own pixel size. Each filled slot goes at its
     * originalRect, rotated about its center, then the photo is drawn 1:1 at the origin on top;
     * empty slots are left out. Returns null when the ARGB_8888 allocation keeps failing.
     */
    private Bitmap renderCollage() {
        float sizeMultiplyer = 1f;

        Bitmap mergedBitmap = null;
        try {
            mergedBitmap = Bitmap.createBitmap((int) (imageWidth), (int) (imageHeight), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // retry allocation after garbage collection, a limited number of times
            int maxMultiplyer = 4;

            // After a first OutOfMemoryError, the loop retries after garbage collection while
            // sizeMultiplyer is below 4. It starts at 1 and is raised before each try, giving
            // three more attempts; the requested size stays imageWidth by imageHeight.
            while (sizeMultiplyer < maxMultiplyer && mergedBitmap == null) {
                ++sizeMultiplyer;
                mergedBitmap = null;

                try {
                    System.gc();
                    mergedBitmap = Bitmap.createBitmap((int) (imageWidth), (int) (imageHeight),
                            Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError exception) {
                }
            }
        }

        if (mergedBitmap == null) {
            return null;
        }

        Canvas finalCanvas = new Canvas(mergedBitmap);
        for (int i = 0; i < collage.getImages().size(); i++) {
            CollageImage frame = (CollageImage) collage.getImages().get(i);

            if (frame.bitmap != null) {
                finalCanvas.save();
                finalCanvas.rotate((float) frame.getAngle(), frame.originalRect.centerX(),
                        frame.originalRect.centerY());
                finalCanvas.drawBitmap(frame.bitmap, null, frame.originalRect, bitmapPaint);
                finalCanvas.restore();
            }
        }

        if (photoBitmap != null) {
            finalCanvas.drawBitmap(photoBitmap, 0, 0, bitmapPaint);
        }

        return mergedBitmap;
    }

    /**
     * Renders and writes the collage, returning the saved file's absolute path, or null if
     * rendering or saving failed; the rendered bitmap is recycled once written.
     */
    public String saveToFile() {
        String path = null;
        Bitmap bitmap = renderCollage();

        if (bitmap == null) {
            ToastUtils.showToast((Activity) getContext(), R.string.error_out_of_memory);
        } else {
            // Defaults to recent_ plus the current time in milliseconds; a file name set on
            // AccountManager takes precedence.
            String fileName = "recent_" + System.currentTimeMillis();
            if (AccountManager.getInstance().getFileName() != null) {
                fileName = AccountManager.getInstance().getFileName();
            }
            // getContext() must be an Activity here, as for the toast above.
            File saveFile = BitmapLoader.saveToFile(getResources().getString(R.string.app_name), fileName, bitmap,
                    (Activity) getContext(), ImageExportSettings.format, false);

            path = saveFile != null ? saveFile.getAbsolutePath() : null;

            bitmap.recycle();
        }

        return path;
    }

    /**
     * Frees the photo, the placeholder, every slot bitmap and every list bitmap; nothing here
     * reloads the photo or placeholder. List entries are set to null but kept, so paths and params
     * stay at their indexes.
     */
    public void recycleBitmaps() {
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }

        if (placeholderBitmap != null) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }

        for (int i = 0; i < collage.getImages().size(); i++) {
            CollageImage frame = (CollageImage) collage.getImages().get(i);
            if (frame.bitmap != null) {
                frame.bitmap.recycle();
                frame.bitmap = null;
            }
        }

        for (int i = 0; i < frameBitmaps.size(); i++) {
            if (frameBitmaps.get(i) != null) {
                ((Bitmap) frameBitmaps.get(i)).recycle();
                frameBitmaps.set(i, null);
            }
        }
    }
}
