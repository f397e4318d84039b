package com.taldetor.android.photo;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An item placed over the photo (clipart or text art). ItemManager stores ClipartItem and
 * TextArtItem through it.
 */
public interface EditableItem {
    void drawContent(Canvas canvas);

    void drawTransformed(Canvas canvas, float offsetX, float offsetY, float scale, Paint paint);

    void updateBounds(float offsetX, float offsetY, float scale);

    boolean onTouchDown(float x, float y);

    void onTouchMove(float x, float y);

    void onTouchUp();

    void scaleAround(int offsetX, int offsetY, int oldOffsetX, int oldOffsetY, float scale);

    void setOpacity(int opacity);
}
