/*
 * Builds a fresh ColorMatrix for the effect code, fills it with either a fixed matrix or one
 * computed from the value, and installs it on the paint as a ColorMatrixColorFilter. Codes 3, 4
 * and 37 first turn the value into a colour with pick, which walks the gradientColors ramp. Any
 * code without a case leaves the identity matrix, so the paint still gets a filter, one that
 * changes nothing.
 */
package com.taldetor.android.photo.imgop;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Sets a paint's colour filter for one colour effect at a slider value, with the same layer codes
 * and value ranges as the editor's whole-image colour layers.
 */
public class ColorFilterHelper {
    /** The colour ramp that the curve and colour-tint effects pick from, by a value of 0..255. */
    public static int[] gradientColors = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    /**
     * The meaning of value depends on the code. It is degrees for hue (2), 0..100 with 50 as no
     * change for saturation (5) and contrast (7), and an offset with 100 as no change for
     * brightness (6). For 3, 4 and 37 it is a 0..255 position on the ramp.
     */
    public static void applyFilter(int effectId, int value, Paint paint) {
        ColorMatrix matrix = new ColorMatrix();
        switch (effectId) {
            case 1:
                // All three rows are equal, so the output is always grey: each channel becomes
                // value times (R + G + B), less the same fixed offset.
                matrix.set(new float[] {value, value, value, 0, -30720, value, value, value, 0, -30720, value, value, value, 0, -30720, 0, 0, 0, 1, 0});
                break;
            case 2: {
                // hue rotation by value degrees around the luminance axis
                float l = 0.213f, h = 0.715f, s = 0.072f, x = (float) Math.cos(Math.toRadians(value)), y = (float) Math.sin(Math.toRadians(value));
                // At value 0, x = 1 and y = 0, so every entry reduces to the identity matrix.
                matrix.set(new float[] {l + x * (1 - l) - y * l, h - x * h - y * h, s - x * s + y * (1 - s), 0, 0,
                        l - x * l + y * 0.143f, h + x * (1 - h) + y * 0.140f, s - x * s - y * 0.283f, 0, 0,
                        l - x * l - y * (1 - l), h - x * h + y * h, s + x * (1 - s) + y * s, 0, 0, 0, 0, 0, 1, 0});
                break;
            }
            case 3:
            case 4: {
                // For code 3, s = -1, so each channel becomes the picked colour minus the pixel,
                // and alpha is the colour's alpha less a tiny share of R + G + B. For code 4, the
                // channels get the colour added, and alpha becomes (R + G + B) / 3 scaled by the
                // colour's alpha / 255.
                boolean good = effectId == 3;
                int color = pick(value);
                float a = Color.alpha(color), u = a / 255 * (good ? -0.001f : 0.333333f), v = a * (good ? 1f : 0f), s = good ? -1 : 1;
                matrix.set(new float[] {s, 0, 0, 0, Color.red(color), 0, s, 0, 0, Color.green(color), 0, 0, s, 0, Color.blue(color), u, u, u, 0, v});
                break;
            }
            case 5:
                // Both branches equal value / 50: 0 gives 0 (grey), 50 gives 1 (unchanged) and 100
                // gives 2.
                matrix.setSaturation(value >= 50 ? (value - 50) / 50f + 1 : 1f - (50 - value) / 50f);
                break;
            case 6: {
                // Adds value - 100 to red, green and blue; for example, 130 adds 30 and 70
                // subtracts 30.
                float b = value - 100;
                matrix.set(new float[] {1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
                break;
            }
            case 7:
                // Same factor as saturation, value / 50, applied here as a plain scale of the
                // three colour channels with alpha kept at 1; for example, 75 gives 1.5.
                float c = value >= 50 ? (value - 50) / 50f + 1 : 1f - (50 - value) / 50f;
                matrix.setScale(c, c, c, 1);
                break;
            case 8:
                // Each row's weights sum below 1 (0.64, 0.55, 0.39), so the output is darker than
                // the input, with red kept most.
                matrix.set(new float[] {0.14f, 0.45f, 0.05f, 0, 0, 0.12f, 0.39f, 0.04f, 0, 0, 0.08f, 0.28f, 0.03f, 0, 0, 0, 0, 0, 1, 0});
                break;
            // In codes 34..36, each row mixes two input channels with weights summing to 1, so a
            // white pixel stays white while hues shift.
            case 34:
                matrix.set(new float[] {0.817f, 0.183f, 0, 0, 0, 0.333f, 0.667f, 0, 0, 0, 0, 0.125f, 0.875f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 35:
                matrix.set(new float[] {0.95f, 0.05f, 0, 0, 0, 0, 0.433f, 0.567f, 0, 0, 0, 0.475f, 0.525f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 36:
                matrix.set(new float[] {0.625f, 0.375f, 0, 0, 0, 0.7f, 0.3f, 0, 0, 0, 0, 0.3f, 0.7f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 37: {
                int color = pick(value);
                // Each channel share is computed in integers, so 255 gives 100 and 128 gives 50.
                // Every output channel is that share times (R + G + B - 300), so pixels summing
                // above 300 take the colour and darker ones clamp to 0.
                float r = 100 * Color.red(color) / 255, g = 100 * Color.green(color) / 255, b = 100 * Color.blue(color) / 255;
                matrix.set(new float[] {r, r, r, 0, -300 * r, g, g, g, 0, -300 * g, b, b, b, 0, -300 * b, 0, 0, 0, 1, 0});
                break;
            }
            default:
                break;
        }
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** The gradient colour at value / 255 along gradientColors. */
    private static int pick(int value) {
        // value is clamped to 0..255 and spread over the 6 segments between the 7 ramp colours.
        // For example, 128 gives position 128 / 255 × 6 ≈ 3.01, which is segment 3 with t ≈ 0.01.
        float position = Math.max(0, Math.min(1, value / 255f)) * (gradientColors.length - 1);
        // At value 255 the position is exactly 6. Capping the segment at 5 keeps segment + 1
        // inside the array and gives t = 1, the last colour.
        int segment = Math.min((int) position, gradientColors.length - 2);
        float t = position - segment;
        int from = gradientColors[segment], to = gradientColors[segment + 1];
        return Color.argb(Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
