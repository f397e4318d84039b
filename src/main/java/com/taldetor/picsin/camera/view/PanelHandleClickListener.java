/*
 * Each tap passes the negation of isOpened to setOpened with animate true, so two taps bring the
 * panel back to where it was.
 */
package com.taldetor.picsin.camera.view;

import android.view.View;

/** A tap on a panel's handle opens the panel, or closes it when open. */
class PanelHandleClickListener implements View.OnClickListener {
    final Panel panel;

    PanelHandleClickListener(Panel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.setOpened(!panel.isOpened(), true);
    }
}
