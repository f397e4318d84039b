/*
 * Applies a loaded profile to the public profile screen. It stores the follow counts and flags on
 * the owner, writes the counts into their views and sets the follow button text. It then binds the
 * header to the returned user and shows the tab chosen by owner.mode. Failure only logs the
 * exception. Both outcomes dismiss the progress dialog last.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.taldetor.android.AppLog;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.UserProfileRequest;
import garteto.util.DialogUtils;

class ProfileLoadCallback implements LoaderListener {
    final UserPublicProfileActivity owner;

    ProfileLoadCallback(UserPublicProfileActivity activity) {
        owner = activity;
    }

    public void onLoaded(Response response) {
        UserProfileRequest userProfileRequest = (UserProfileRequest) response;
        owner.followingCount = userProfileRequest.getFollowingCount();
        owner.followersCount = userProfileRequest.getFollowersCount();
        ((TextView) owner.findViewById(R.id.following_number)).setText(String.valueOf(owner.followingCount));
        ((TextView) owner.findViewById(R.id.follower_number)).setText(String.valueOf(owner.followersCount));
        // These flags stay on the owner; FollowToggleClickListener reads isFollowing to choose
        // between follow and unfollow.
        owner.isFollowing = userProfileRequest.isYouFollow();
        owner.followsYou = userProfileRequest.isFollowsYou();

        // The button text changes only on another user's profile: follows_you when isFollowing is
        // true, follow_user otherwise. On the user's own profile the text is left as it was.
        if(!owner.isOwnProfile && owner.isFollowing)
            ((Button) owner.findViewById(R.id.followButton)).setText(R.string.follows_you);
        else if(!owner.isOwnProfile)
            ((Button) owner.findViewById(R.id.followButton)).setText(R.string.follow_user);

        ((Button) owner.findViewById(R.id.follow_toggle_button)).setVisibility(View.VISIBLE);
        ((Button) owner.findViewById(R.id.find_friends_button)).setVisibility(View.GONE);

        // owner.user is replaced by the user in the reply before the header binds and the tab is
        // shown, so both use the loaded user.
        owner.user = userProfileRequest.getOtherUser();
        owner.headerView.bind(owner.user);

        // Modes 0 to 3 match the values the tab click listeners set; any other mode shows no tab.
        switch (owner.mode) {
            case 0: owner.showGallery(); break;
            case 1: owner.showInfo(); break;
            case 2: owner.showMemboxes(); break;
            case 3: owner.showShares(); break;
        }
        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
    }

    /**
     * On failure the counts, flags and views keep their earlier values.
     */
    public void onLoadFailed(Response response, Exception exception) {
        AppLog.error(UserPublicProfileActivity.TAG, " failed with - ", exception);

        DialogUtils.dismissProgressDialog(owner.activity, owner.progressDialog);
    }
}
