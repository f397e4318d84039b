/*
 * Receives the clicked item's view and a ClickInfo from ActionItemClickListener.
 */
package garteto.dialog;

import android.view.View;

/** A click on an ActionDialog item. */
public interface ClickListener {
    void onClick(View view, ClickInfo info);
}
