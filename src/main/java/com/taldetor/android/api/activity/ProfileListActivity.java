/*
 * Adapts a list of users to rows for the find-friends screen. Rows are inflated once per position
 * and cached in an array. Each new row starts an AvatarLoadThread for its user and gets a title
 * built from that user and the activity's current user. Item ids are positions, and hasStableIds
 * reports true.
 */
package com.taldetor.android.api.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import garteto.model.User;

class ProfileListActivity extends ArrayAdapter<User> {
    final FindFriendsActivity activity;
    private ArrayList<User> users;
    View[] views;

    public ProfileListActivity(FindFriendsActivity activity, Context context, int textViewResourceId, ArrayList<User> pictures) {
        super(context, textViewResourceId, pictures);
        this.activity = activity;
        this.users = pictures;
        this.views = new View[0];
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public User getItem(int position) {
        return (User) this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are cached per position; the cache is rebuilt when the item count changes
        if (getCount() != this.views.length) {
            // If the count goes from 3 to 5, a new array of five nulls replaces the cache, and
            // every row is inflated again when next requested.
            this.views = new View[getCount()];
        }
        if (this.views[position] == null) {
            this.views[position] = this.activity.getLayoutInflater().inflate(2130903239, null);
            User u = (User) this.users.get(position);
            new AvatarLoadThread(this, u, position).start();
            String userTitle = "" + u.getDisplayName();
            // Example: display name "Ann" with the current user's id gives "Ann(me)", and an
            // is_friend value of "true" then gives "Ann(me)(Friend)"; concatenation turns a null
            // name into the text "null".
            userTitle = userTitle + (u.getId().intValue() == this.activity.currentUser.getId().intValue() ? "(me)" : "");
            userTitle = userTitle + (u.getProfile().optString("is_friend") != null ? u.getProfile().optString("is_friend").equals("true") ? "(Friend)" : "" : "");
            ((TextView) this.views[position].findViewById(2131428488)).setText(userTitle);
        }
        return this.views[position];
    }
}
