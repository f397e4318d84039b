/*
 * Builds one CheckBox row per AccountItem for the post-to chooser and turns taps into state
 * changes on GalleryUploadPostToActivity. Facebook rows (type 0) keep their checked state in the
 * activity's accounts JSON. The other services keep it in the item and mirror it in the activity's
 * postTo flags. When a service is not yet authorized, a tap starts its sign-in instead of
 * toggling.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * The post-to chooser's rows. Tapping a row of an authorized service turns its posting on or off;
 * tapping one that is not authorized starts its sign-in, whose result comes back to the activity.
 */
class AccountAdapter extends BaseAdapter {
    final GalleryUploadPostToActivity activity;
    /**
     * Holds AccountItem objects. For Facebook rows, a row's position is also its index in
     * activity.accounts.
     */
    private final ArrayList items;

    AccountAdapter(GalleryUploadPostToActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AccountItem item = (AccountItem) items.get(position);
        // A new CheckBox is built on every call, and convertView is not reused, so each row
        // reflects the current state.
        CheckBox row = new CheckBox(activity);
        // Falls back to the service label when the user name is null or empty.
        String name = item.getUserName() == null || item.getUserName().equals("") ? item.getLabel() : item.getUserName();
        row.setText(name);
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        // A Facebook row reads the accounts JSON by position; every other row reads its own flag.
        row.setChecked(item.getType() == 0 ? activity.isItemChecked(position) : item.isChecked());
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored on the activity before toggling, so it is set even when the tap only
                // starts a sign-in.
                activity.selectedIndex = position;
                // The check mark is then read back from the state instead of being left to the
                // CheckBox's own toggle, so a tap that only starts a sign-in leaves it unchanged.
                toggle(item, position);
                ((CompoundButton) v).setChecked(item.getType() == 0 ? activity.isItemChecked(position) : item.isChecked());
            }
        });
        return row;
    }

    private void toggle(AccountItem item, int position) {
        // A type outside 0 to 4 does nothing.
        switch (item.getType()) {
            case 0:
                // With no accounts loaded, Facebook is treated as signed out, so the tap starts a
                // sign-in.
                if (activity.accounts == null) {
                    activity.startFacebookAuth();
                } else {
                    try {
                        // Flips the "checked" key of the account at this position. A position
                        // outside accounts throws, the error is printed, and the state stays as it
                        // was.
                        activity.accounts.getJSONObject(position).put("checked", !activity.isItemChecked(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                if (activity.picasaAuthorized) {
                    // Example: with posting on, a tap sets postToPicasa to false and unchecks the
                    // item, and the next tap turns both back on.
                    activity.postToPicasa = !activity.postToPicasa;
                    item.setChecked(activity.postToPicasa);
                } else {
                    activity.startPicasaAuth();
                }
                break;
            case 2:
                if (activity.twitterAuthorized) {
                    activity.postToTwitter = !activity.postToTwitter;
                    item.setChecked(activity.postToTwitter);
                } else {
                    activity.startTwitterAuth();
                }
                break;
            case 3:
                if (activity.dropboxAuthorized) {
                    activity.postToDropbox = !activity.postToDropbox;
                    item.setChecked(activity.postToDropbox);
                } else {
                    activity.startDropboxAuth();
                }
                break;
            case 4:
                if (activity.flickrAuthorized) {
                    activity.postToFlickr = !activity.postToFlickr;
                    item.setChecked(activity.postToFlickr);
                } else {
                    activity.startFlickrAuth();
                }
                break;
        }
    }
}
