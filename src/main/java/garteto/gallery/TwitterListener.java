/*
 * Turns a successful Twitter authorization into a status post of the item link. After the post, as
 * after a failure, it removes the "twitter" key and calls onJobsFinished.
 */
package garteto.gallery;

import android.content.Context;

import com.taldetor.android.R;
import com.taldetor.android.twitter.TwitterAuthListener;
import com.taldetor.android.twitter.TwitterStatusPoster;

import garteto.api.SessionManager;

/**
 * After a successful Twitter authorization posts the item link; in either case removes the twitter job.
 */
class TwitterListener implements TwitterAuthListener {

    private final String itemId;
    private final Context context;

    TwitterListener(UploadJob job, String itemId, Context context) {

        this.itemId = itemId;
        this.context = context;
    }

    @Override
    public void onAuthSuccess() {
        String itemUrl = "http://photoshare.example/";
        // The link form depends on the session. For logged-in user 7 and item 42 it appends
        // "user/7/item/42"; with no login it appends "items/42". The tag text is then added in
        // both cases.
        if (SessionManager.getInstance().getUser().isLoggedIn()) {
            itemUrl += "user/" + SessionManager.getInstance().getUser().getId() + "/item/" + itemId;
        } else {
            itemUrl += "items/" + itemId;
        }
        itemUrl += " via PhotoShare #photoshare #photography #android";
        TwitterStatusPoster poster = new TwitterStatusPoster(itemUrl, context, context.getString(R.string.sitTwitterAppKey), context.getString(R.string.sitTwitterAppSecret));
        poster.post();

        JobScheduler.socialJobs.remove("twitter");
        JobScheduler.onJobsFinished(context);
    }

    @Override
    public void onAuthFailure() {
        JobScheduler.socialJobs.remove("twitter");
        JobScheduler.onJobsFinished(context);
    }
}
