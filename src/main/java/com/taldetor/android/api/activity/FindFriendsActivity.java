/*
 * Lists users from one shared ArrayList shown through a ProfileListActivity adapter, filled either
 * by a name search or from the Facebook friends. Each source swaps the list's item click listener
 * before it loads, so a tap goes to the listener of whichever source ran last. Both loads show the
 * same progress dialog, and their results arrive in callback classes that are given this screen.
 * openProfile passes the chosen user through the session catalog cache.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookGetRandomFriends;

import java.util.ArrayList;

import garteto.api.SessionManager;
import garteto.api.UserListController;
import garteto.api.UserManager;
import garteto.model.User;
import garteto.util.ActivityHelper2;
import garteto.util.Analytics;
import garteto.util.DialogUtils;

/** Finds other users by name or among the Facebook friends, and opens their profiles. */
public class FindFriendsActivity extends Activity {
    static String TAG = FindFriendsActivity.class.getSimpleName() + " - ";

    Activity activity = this;
    ProgressDialog progressDialog;
    /**
     * Final and handed to the adapter, so results must go into this same list, not a new one, for
     * the adapter to show them.
     */
    final ArrayList<User> users = new ArrayList<User>();
    /**
     * The ListView's adapter over users; refreshList tells it to redraw after users changes.
     */
    ProfileListActivity adapter;
    User currentUser;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window changes are made before setContentView, the order Android requires for window
        // features.
        ActivityHelper2.removeTitle(activity);
        ActivityHelper2.setFullscreen(activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_friends_activity);
        // Read once, so loadFacebookFriends uses the token of the user who was logged in when this
        // screen was created.
        currentUser = SessionManager.getInstance().getUser();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.api_progress_wait_title));
        progressDialog.setCancelable(true);
        adapter = new ProfileListActivity(this, this, 0, users);
        listView = (ListView) findViewById(R.id.find_friends_list);
        listView.setAdapter(adapter);
        // Default tap handler until a search or a Facebook load replaces it.
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        findViewById(R.id.backButton).setOnClickListener(new FindFriendsBackClickListener(this));
        findViewById(R.id.find_friends_search).setOnClickListener(new FindFriendsSearchClickListener(this));
        findViewById(R.id.find_friends_facebook).setOnClickListener(new FacebookFriendsClickListener(this));
        findViewById(R.id.find_friends_refresh).setOnClickListener(new FriendsRefreshClickListener(this));
        Analytics.getInstance(activity).trackPageView("viral:find_friends");
    }

    /** Searches users whose name matches the text typed in the search field. */
    final void searchFriends() {
        // An empty query after trimming is still sent; the controller decides what it returns.
        String query = ((EditText) findViewById(R.id.find_friends_query)).getText().toString().trim();
        // Set before the request, so taps on the coming results go to the search listener.
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        DialogUtils.showProgressDialog(activity, progressDialog);
        new UserListController(new FriendSearchCallback(this)).searchUsers(query);
    }

    /** Lists the users who are the session user's Facebook friends. */
    final void loadFacebookFriends() {
        listView.setOnItemClickListener(new FacebookFriendItemClickListener(this));
        DialogUtils.showProgressDialog(activity, progressDialog);
        // The Facebook app id comes from the launch intent's fbAppId extra, and the session user's
        // Facebook token is passed along with it.
        FacebookGetRandomFriends friends = new FacebookGetRandomFriends(activity, getIntent().getStringExtra("fbAppId"),
                currentUser.getFacebookToken(), true);
        // The callback needs the friends object itself, so the object is built first and the
        // callback attached before fetchFriends starts the request.
        friends.setCallback(new FacebookFriendsLoginListener(this, friends));
        friends.fetchFriends();
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /** Opens the profile of the tapped user; the launch intent carries the app's keys along. */
    final void openProfile(User user) {
        // The user is passed in the session catalog cache under "userKey", not in the intent
        // extras.
        SessionManager.getInstance().getCatalogCache().put("userKey", user);
        // The same Intent object is changed in place, so afterwards this screen's own getIntent()
        // names UserPublicProfileActivity and holds the "from" extra.
        Intent intent = getIntent();
        intent.setClass(activity, UserPublicProfileActivity.class);
        intent.putExtra("from", FindFriendsActivity.class.getName());
        startActivity(intent);
    }

    /**
     * Request 11 is the Facebook account the refresh button asked for: a new token is linked to
     * the account, and FacebookConnectCallback then lists the friends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold; a cancelled pick, missing data or newToken false only
        // closes the wait dialog.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("newToken", false)) {
            // This path leaves the dialog up; the connect outcome goes to FacebookConnectCallback,
            // which is given this screen.
            new UserManager(new FacebookConnectCallback(this)).connectFacebook(data.getStringExtra("userId"),
                    data.getStringExtra("userName"), data.getStringExtra("userEmail"),
                    data.getStringExtra("userProfileUrl"), data.getStringExtra("accessToken"));
        } else {
            DialogUtils.dismissProgressDialog(activity, progressDialog);
        }
    }
}
