/*
 * Runnable that refreshes the membox screen from activity.membox. It chooses whether the action
 * buttons or the instruction text are shown, fills in the owner name and icon, the title and the
 * hidden or visible state, then reloads the items page in the WebView. It changes views, so it
 * must run on the UI thread.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.TextView;

import garteto.api.SessionManager;
import garteto.util.DelayUtils;

class MemboxViewUpdateRunnable implements Runnable {
	final MemboxItemsActivity activity;

	MemboxViewUpdateRunnable(MemboxItemsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		boolean isEditable = false;
		if (activity.membox.getOwner() != null) {
			// Ownership is decided against the session user's id, and intValue() compares the
			// numbers rather than the Integer objects.
			isEditable = activity.membox.getOwner().getId().intValue() == SessionManager.getInstance().getUser().getId().intValue();
		}

		// The buttons are hidden only when the session user is not the owner and canUserEdit also
		// refuses activity.userId; if either check passes, the buttons show.
		if (!isEditable && !activity.membox.canUserEdit(activity.userId.intValue())) {
			activity.findViewById(R.id.membox_action_buttons_layout).setVisibility(View.GONE);
			activity.findViewById(R.id.membox_action_instruction_layout).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.membox_action_buttons_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.membox_action_instruction_layout).setVisibility(View.GONE);
		}

		if (activity.membox.getOwner() != null) {
			((TextView) activity.findViewById(R.id.membox_owner_name)).setText(activity.membox.getOwner().getName());
			// The icon is red when the owner id equals activity.userId and blue otherwise; this
			// compares against activity.userId, not the session user checked above.
			activity.findViewById(R.id.membox_icon).setBackgroundResource(
					activity.membox.getOwner().getId().intValue() == activity.userId.intValue() ? R.drawable.membox_icon_red : R.drawable.membox_icon_blue);
		}

		activity.infoText.setText(activity.membox.getName());

		if (activity.membox.isHidden()) {
			((TextView) activity.findViewById(R.id.share_icon_text)).setText(activity.getString(R.string.api_membox_hidden_state));
			activity.findViewById(R.id.share_icon).setBackgroundResource(R.drawable.membox_items_hide);
		} else {
			((TextView) activity.findViewById(R.id.share_icon_text)).setText(activity.getString(R.string.api_membox_visible_state));
			activity.findViewById(R.id.share_icon).setBackgroundResource(R.drawable.membox_items_show);
		}

		DelayUtils.delay(activity, 10L);
		activity.webView.loadUrl("file:///android_asset/membox_items.html");
	}
}
