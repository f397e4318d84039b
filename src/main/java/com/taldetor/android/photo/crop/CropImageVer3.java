/*
 * Reuses the whole crop screen and, once the base setup is done, switches the crop view to a
 * software layer.
 */
package com.taldetor.android.photo.crop;

import android.os.Bundle;
import android.view.View;

/**
 * The crop screen for Android 3 and later: the same contract as CropImage, with the crop view
 * drawn in software, since its shaded frame is redrawn on every touch.
 */
public class CropImageVer3 extends CropImage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is null when the base onCreate found no image and finished early.
        if (cropView != null) {
            cropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
