/*
 * Builds its view in onCreate: swatch rows from PALETTE, an alpha slider, a preview strip and OK.
 * All of them share the single color field through setColor and getColor. A swatch tap and a
 * slider move each update the colour and the preview. OK passes the current colour to the callback
 * and dismisses. Without alpha, the colour is kept fully opaque from the constructor on.
 */
package com.taldetor.android.photo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour picker: a palette of swatches, an alpha slider when transparency is allowed, and an OK
 * button that hands the colour to the callback.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {
    /**
     * 24 entries shown 6 per row; only whole rows are drawn, so the length should stay a multiple
     * of 6.
     */
    static final int[] PALETTE = {
            0xFFFFFFFF, 0xFFC0C0C0, 0xFF808080, 0xFF404040, 0xFF000000, 0xFF800000,
            0xFFFF0000, 0xFFFF8080, 0xFFFF8000, 0xFFFFC000, 0xFFFFFF00, 0xFF808000,
            0xFF00FF00, 0xFF008000, 0xFF00FF80, 0xFF00FFFF, 0xFF008080, 0xFF0080FF,
            0xFF0000FF, 0xFF000080, 0xFF8000FF, 0xFFFF00FF, 0xFF800080, 0xFFFF0080};

    private final ColorDialogCallback callback;
    private final boolean allowAlpha;
    private int color;
    private View preview;
    SeekBar alphaBar;

    public ColorPickerDialog(Context context, ColorDialogCallback callback, int initialColor, boolean allowAlpha) {
        super(context);
        this.callback = callback;
        this.allowAlpha = allowAlpha;
        // Without alpha, the top byte is forced to 0xFF, so the colour starts opaque.
        this.color = allowAlpha ? initialColor : initialColor | 0xFF000000;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Color");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < PALETTE.length / 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int i = row * 6; i < row * 6 + 6; i++) {
                View swatch = new View(getContext());
                swatch.setBackgroundColor(PALETTE[i]);
                swatch.setTag(PALETTE[i]);
                swatch.setOnClickListener(this);
                // Each swatch is 60 px high, and weight 1 gives the six swatches equal widths.
                line.addView(swatch, new LinearLayout.LayoutParams(0, 60, 1));
            }
            root.addView(line);
        }
        alphaBar = new SeekBar(getContext());
        alphaBar.setMax(255);
        // The progress is set before the listener is attached, so this first value does not go
        // through setColor.
        alphaBar.setProgress(Color.alpha(color));
        alphaBar.setOnSeekBarChangeListener(new AlphaChangeListener(this));
        alphaBar.setVisibility(allowAlpha ? View.VISIBLE : View.GONE);
        root.addView(alphaBar);
        preview = new View(getContext());
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
        // Refreshes the preview with the starting colour now that the preview exists.
        setColor(color);
    }

    /** The picked colour keeps the alpha of the slider. */
    void setColor(int newColor) {
        color = newColor;
        // The preview is null until onCreate has run.
        if (preview != null) {
            preview.setBackgroundColor(color);
        }
    }

    int getColor() {
        return color;
    }

    @Override
    public void onClick(View view) {
        // Only swatches carry an Integer tag; the OK button has none and takes the else branch.
        if (view.getTag() instanceof Integer) {
            int alpha = allowAlpha ? alphaBar.getProgress() : 0xFF;
            // The swatch's RGB with the slider's alpha, or fully opaque without alpha.
            setColor(((Integer) view.getTag() & 0x00FFFFFF) | (alpha << 24));
        } else {
            callback.onColorSelected(color);
            dismiss();
        }
    }
}
