/*
 * Parses a news feed response. From the "data" array it collects the "picture" of each photo,
 * video or link entry into the fragment's items and builds the HTML. When the array is empty, it
 * shows a status text instead. Bad JSON or a coded error dismisses the progress dialog and shows a
 * toast. Nothing happens once the fragment is detached.
 */
package garteto.facebook2;

import com.taldetor.android.AppLog;

import garteto.errors.BaseRequestListener;
import garteto.errors.CodedException;
import garteto.errors.JsonUtil;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedResponseCallback extends BaseRequestListener {
    public FeedResponseCallback(FacebookNewsFeedFragment facebookNewsFeedFragment) {
        super();
        this.owner = facebookNewsFeedFragment;
    }

    @Override
    public void onComplete(String s, Object obj) {
        try {
            if (this.owner.getActivity() != null) {
                JSONArray data = JsonUtil.parseJson(s).getJSONArray("data");
                // The progress dialog is dismissed before the entries are read, and a
                // ClassCastException here is printed without stopping the flow.
                try {
                    if (this.owner.callback != null) {
                        this.owner.callback.dismissProgressDialog();
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                if (data.length() != 0) {
                    int i = 0;
                    while (i < data.length()) {
                        String string = data.getJSONObject(i).getString("type");
                        // Entries of other types, or without a picture, are skipped. For example,
                        // a photo with a picture adds one item, while a status entry adds none.
                        if ((string.equals(FacebookNewsFeedFragment.PHOTO_TYPE) || string.equals(FacebookNewsFeedFragment.VIDEO_TYPE) || string.equals(FacebookNewsFeedFragment.LINK_TYPE)) && data.getJSONObject(i).has("picture")) {
                            this.owner.items.add(data.getJSONObject(i).getString("picture"));
                        }
                        i++;
                    }
                    this.owner.buildHtml();
                    return;
                }
                // An empty data array only updates the status text on the UI thread.
                this.owner.getActivity().runOnUiThread(new StatusTextUpdater(this));
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            AppLog.debug("FacebookUserNewFeedsFragment - ", "JSON Error in response");
            showFailure();
        } catch (CodedException e3) {
            AppLog.debug("FacebookUserNewFeedsFragment - ", "Facebook Error: " + e3.getMessage());
            showFailure();
        }
    }

    private void showFailure() {
        // The toast needs an activity, so a detached fragment shows nothing.
        if (this.owner.getActivity() == null) {
            return;
        }
        try {
            if (this.owner.callback != null) {
                this.owner.callback.dismissProgressDialog();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(this.owner.getActivity(), R.string.tst_post_facebook_unknown_error);
    }

    final FacebookNewsFeedFragment owner;
}
