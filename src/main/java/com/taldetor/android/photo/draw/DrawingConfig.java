/*
 * Holds constants and process-wide static state for the drawing screen. Each kind has three arrays
 * of the same length, matched by position, giving the tool code, label and icon. The colour flag
 * and the single TextArtManager are static, so every drawing in the process shares them.
 */
package com.taldetor.android.photo.draw;

import android.graphics.Paint;

import com.taldetor.android.R;

/**
 * The drawing screen's kinds ("drawingType": a blank canvas or a photo to draw on) and the tools
 * each kind offers, by code: 11 colour, 12 line, 13 text, 14 shape, 15 clear, 16 background.
 */
public class DrawingConfig {
    public static final int TYPE_BLANK = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Codes, labels and icons must keep the same length and order; on a blank canvas, background
     * (16) comes before clear (15), so clear is the last tool.
     */
    public static final int[] BLANK_CODES = {11, 12, 13, 14, 16, 15};
    public static final int[] BLANK_LABELS = {R.string.editor_draw_color, R.string.editor_draw_line, R.string.editor_draw_text,
            R.string.editor_draw_shape, R.string.editor_draw_background, R.string.editor_draw_clear};
    public static final int[] BLANK_ICONS = {android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_manage, android.R.drawable.ic_menu_sort_alphabetically,
            android.R.drawable.ic_menu_crop, android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_delete};
    /**
     * Drawing on a photo has no background tool (16), so this set is one shorter.
     */
    public static final int[] IMAGE_CODES = {11, 12, 13, 14, 15};
    public static final int[] IMAGE_LABELS = {R.string.editor_draw_color, R.string.editor_draw_line, R.string.editor_draw_text,
            R.string.editor_draw_shape, R.string.editor_draw_clear};
    public static final int[] IMAGE_ICONS = {android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_manage, android.R.drawable.ic_menu_sort_alphabetically,
            android.R.drawable.ic_menu_crop, android.R.drawable.ic_menu_delete};

    /** True until a brush colour has been picked in this drawing. */
    public static boolean colorPickerActive = false;

    /**
     * A single instance for the whole process; bindPaint stores a reference to the caller's paint,
     * not a copy.
     */
    private static final TextArtManager textArtManager = new TextArtManager();

    public static TextArtManager getTextArtManager() {
        return textArtManager;
    }

    /** Holds the brush paint while text art is picked, so the text can take the brush colour. */
    public static class TextArtManager {
        private Paint paint;

        public void bindPaint(Paint paint) {
            this.paint = paint;
        }

        public Paint getPaint() {
            return paint;
        }
    }
}
