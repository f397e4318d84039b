/*
 * A LinearLayout kept vertical whose first child works as a toggle handle: onFinishInflate gives
 * it a PanelHandleClickListener and closes the panel, so children inflated from XML start hidden.
 * setOpened shows or hides every child after the first, and opened is the only state kept.
 */
package com.taldetor.picsin.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel that opens and closes: its first child is the handle, a tap on it toggles the panel, and
 * the other children show only while it is open.
 */
public class Panel extends LinearLayout {
    private boolean opened = false;

    public Panel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A panel with no children gets no handle, and setOpened then changes nothing visible.
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new PanelHandleClickListener(this));
        }
        setOpened(false, false);
    }

    public boolean isOpened() {
        return opened;
    }

    /** animate is accepted for the callers; the content shows or hides at once. */
    public void setOpened(boolean opened, boolean animate) {
        this.opened = opened;
        // The loop starts at 1 so the handle itself stays visible and can open the panel again.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(opened ? View.VISIBLE : View.GONE);
        }
    }
}
