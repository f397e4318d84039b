/*
 * Turns a plain View click into a ClickListener call, passing the clicked view and a new, empty
 * ClickInfo each time.
 */
package garteto.dialog;

import android.view.View;

/** Passes a click on an ActionDialog row to the item's ClickListener. */
class ActionItemClickListener implements View.OnClickListener {
    private final ClickListener listener;

    ActionItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view, new ClickInfo());
    }
}
