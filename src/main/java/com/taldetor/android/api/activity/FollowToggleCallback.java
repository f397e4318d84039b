/*
 * Handles the result of a follow or unfollow request started by FollowToggleClickListener and
 * updates the profile activity reached through that listener's owner. An OK status flips
 * isFollowing, relabels the follow button and moves the follower count by one. The accepted and
 * created statuses only dismiss the progress dialog and show a toast. In mode 3 a
 * ProfileReloadThread is started instead of dismissing the dialog here.
 */
package com.taldetor.android.api.activity;

import android.widget.Button;
import android.widget.TextView;

import garteto.api.FollowController;
import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class FollowToggleCallback implements LoaderListener {
    final FollowToggleClickListener clickListener;

    FollowToggleCallback(FollowToggleClickListener followToggleClickListener) {
        this.clickListener = followToggleClickListener;
    }

    @Override
    public void onLoaded(Response response) {
        FollowController fc = (FollowController) response;

        if (fc.isStatusOk()) {
            // The flag is flipped only when the status is OK, so a request that fails leaves the
            // button and the count unchanged.
            clickListener.owner.isFollowing = !clickListener.owner.isFollowing;

            if (clickListener.owner.isFollowing) {
                ((Button) clickListener.owner.findViewById(R.id.followButton)).setText(R.string.MSG_FOLLOWING);
            } else {
                ((Button) clickListener.owner.findViewById(R.id.followButton)).setText(R.string.MSG_FOLLOW);
            }

            // The count follows the new state: 10 becomes 11 after a follow and 9 after an
            // unfollow.
            clickListener.owner.followersCount = clickListener.owner.isFollowing ? (clickListener.owner.followersCount + 1)
                                                                      : (clickListener.owner.followersCount - 1);

            ((TextView) clickListener.owner.findViewById(R.id.follower_count)).setText(String.valueOf(clickListener.owner.followersCount));

            // In mode 3 this branch does not dismiss the progress dialog; it starts a
            // ProfileReloadThread instead.
            if (clickListener.owner.mode == 3) {
                new ProfileReloadThread(clickListener.owner).start();
            } else {
                DialogUtils.dismissProgressDialog(clickListener.owner.activity, clickListener.owner.progressDialog);
            }
        }

        // The three status checks are separate ifs, so more than one branch runs if several of
        // them report true.
        if (fc.isStatusAccepted()) {
            DialogUtils.dismissProgressDialog(clickListener.owner.activity, clickListener.owner.progressDialog);
            ToastUtils.showToast(clickListener.owner.activity, R.string.sa_msg_follow_accepted);
        }

        if (fc.isStatusCreated()) {
            DialogUtils.dismissProgressDialog(clickListener.owner.activity, clickListener.owner.progressDialog);
            ToastUtils.showToast(clickListener.owner.activity, R.string.sa_msg_follow_created);
        }
    }

    @Override
    public void onLoadFailed(Response response, Exception exception) {
        // A failed request only dismisses the dialog; the flag, the labels and the count stay as
        // they were.
        DialogUtils.dismissProgressDialog(clickListener.owner.activity, clickListener.owner.progressDialog);
    }
}
