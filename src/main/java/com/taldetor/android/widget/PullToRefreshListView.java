/*
 * Extends ListView to notice a downward pull: a touch that starts while the list is scrolled to
 * its very top and lifts more than PULL_DISTANCE dp lower calls the listener's onRefresh once. The
 * refreshing flag then blocks further calls until c() clears it, so the owner must call c() when
 * its refresh is done or no later pull will fire. Every touch event still reaches ListView, so
 * normal scrolling is unchanged.
 */
package com.taldetor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that asks its listener, set with a(), to refresh when it is pulled down from its top;
 * c() ends that refresh and lets the next pull start another.
 */
public class PullToRefreshListView extends ListView {
    /** How far the finger must pull, in dp. */
    private static final int PULL_DISTANCE = 80;

    private RefreshListener listener;
    private boolean refreshing = false;
    /**
     * Y of an ACTION_DOWN that began at the top, or -1 when the current gesture did not start
     * there; -1 disarms ACTION_UP.
     */
    private float startY = -1;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void a(RefreshListener listener) {
        this.listener = listener;
    }

    public void c() {
        refreshing = false;
    }

    private boolean isAtTop() {
        // The top counts only when the first item is shown and its top edge is not above the
        // list's; an empty list is always at its top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = isAtTop() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (startY >= 0 && !refreshing && listener != null
                        && event.getY() - startY > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    listener.onRefresh();
                }
                startY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
