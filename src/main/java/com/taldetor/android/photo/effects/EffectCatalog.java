/*
 * Two parallel public arrays: effectTitles[i] is the title shown for code effectItems[i], so both
 * must keep the same length (35) and order. For example, code 5 is shown as "Saturation".
 */
package com.taldetor.android.photo.effects;

/**
 * The effects offered in the effect picker, by the codes the editor and the collage preview
 * apply, with their titles in the same order.
 */
public class EffectCatalog {
    /**
     * The first twelve codes all fall in ColorFilterHelper's ranges (up to 8, or 34..37), so only
     * they get a tinted preview in the picker.
     */
    public static int[] effectItems = {
            5, 6, 7, 2, 1, 37, 3, 4, 8, 34, 35, 36,
            11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 30, 31, 33, 39,
            9, 38, 10, 32};
    public static String[] effectTitles = {
            "Saturation", "Brightness", "Contrast", "Hue", "Tint", "Color tint", "Color curve", "Inverse curve", "Sepia", "Vintage", "Cool", "Warm",
            "Grayscale", "Negative", "Posterize", "Old photo", "Vignette", "Solarize", "Film grain", "Pixelate", "Black & white", "Vivid", "Blur", "Soft blur", "Emboss", "Edges", "Sharpen", "Cross process", "Lomo", "Sketch", "Comic",
            "Mirror", "Mirror tint", "Film strip", "Goo"};
}
