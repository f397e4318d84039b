/*
 * The constructor builds a vertical LinearLayout inside a focusable PopupWindow with a dark grey
 * background. Each addItem appends a row of white text with the icon on its left, and show drops
 * the popup below the anchor. Rows stay in the order they were added.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A quick-action popup under an anchor view: one row (icon and title) per item. */
public class ActionDialog {
    private final View anchor;
    private final LinearLayout items;
    private final PopupWindow popup;

    public ActionDialog(View anchor) {
        this.anchor = anchor;
        items = new LinearLayout(anchor.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        // The true argument makes the popup focusable, so it takes key input; with the background
        // set on the next line, a touch outside dismisses it.
        popup = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
    }

    public void addItem(String title, Drawable icon, View.OnClickListener listener) {
        Context context = anchor.getContext();
        // 8 dp converted to pixels with the screen density, for example 16 px at density 2.0, is
        // used for both the row padding and the gap after the icon.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(title);
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        row.setCompoundDrawablePadding(padding);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        items.addView(row);
    }

    public void addItem(String title, Drawable icon, ClickListener listener) {
        // Wraps the ClickListener so that both overloads end in the same row-building code.
        addItem(title, icon, new ActionItemClickListener(listener));
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
