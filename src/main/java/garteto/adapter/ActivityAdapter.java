/*
 * Builds one row per Notification2 from a list it shares with the NotificationsFragment. Each row
 * is a fresh layout with a message text, bold when unread, and a remove button. Clicks go back to
 * the fragment with the item id, the shared list and, for removal, the row position. message picks
 * a localized string by action, or uses the notification's own data for any other action.
 */
package garteto.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.R;

import java.util.ArrayList;

import garteto.activities.NotificationsFragment;
import garteto.social.Notification2;

/**
 * The notifications list: who did what (like, comment, publish, follow, or a system message),
 * unread ones in bold. A tap opens the follower's profile or the photo; the button removes the
 * notification.
 */
public class ActivityAdapter extends BaseAdapter {
    private final NotificationsFragment fragment;
    private final Context context;
    private final Activity activity;
    /**
     * The list given in the constructor is the one shown and the one handed to every fragment
     * callback.
     */
    private final ArrayList<Notification2> items;

    public ActivityAdapter(NotificationsFragment fragment, Context context, Activity activity, ArrayList<Notification2> items) {
        this.fragment = fragment;
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    public ArrayList<Notification2> getItems() {
        return items;
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The notification's own id, not its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Notification2 item = items.get(position);
        // convertView is never reused: every call builds a new row.
        LinearLayout row = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText(message(item));
        text.setTypeface(item.isRead() ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        text.setPadding(12, 16, 12, 16);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button remove = new Button(activity);
        remove.setText("\u00d7");
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is built, so it is the row's index at that
                // time.
                fragment.removeActivity(item.getId(), items, position);
            }
        });
        row.addView(remove);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow notifications open the user's profile, others with a non-zero item id
                // open the photo, and the rest are only marked read.
                if ("follow".equals(item.getAction())) {
                    fragment.openUserProfile(item.getUser(), item.getUserId(), items);
                } else if (item.getItemId() != 0) {
                    fragment.openGalleryItem(item.getItemId(), item.getId(), items);
                } else {
                    fragment.markActivityRead(item.getId(), items);
                }
            }
        });
        return row;
    }

    private String message(Notification2 item) {
        // With no user the name is empty, so the strings still format.
        String name = item.getUser() != null ? item.getUser().getName() : "";
        if ("like".equals(item.getAction())) {
            return context.getString(R.string.tools2_notice_like, name);
        }
        if ("comment".equals(item.getAction())) {
            return context.getString(R.string.tools2_notice_comment, name);
        }
        if ("publish".equals(item.getAction())) {
            return context.getString(R.string.tools2_notice_publish, name);
        }
        if ("follow".equals(item.getAction())) {
            return context.getString(R.string.tools2_notice_follow, name);
        }
        // Any other action shows the raw data text, such as a system message.
        return item.getData();
    }
}
