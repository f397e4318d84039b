/*
 * Background loader started by a list tap: updates both title labels on the UI thread, then
 * fetches either the interesting feed or a term search using the activity's page size.
 */
package com.taldetor.android.flickr;

import java.io.IOException;

import org.json.JSONException;

class PhotoLoaderRunnable implements Runnable {
    final ItemClickListener owner;

    PhotoLoaderRunnable(ItemClickListener itemclicklistener) {
        super();
        owner = itemclicklistener;
    }

    @Override
    public void run() {
        try
        {
            // The literal term "interesting" selects the interesting feed instead of a text
            // search.
            if (owner.owner.searchTerm.equals("interesting"))
            {
                owner.owner.searchTerm = "interesting";
                owner.owner.runOnUiThread(new SearchTitleRunnableAlt((this)));
                owner.owner.loadInterestingPhotos(owner.owner.pageSize);
            } else
            {
                owner.owner.runOnUiThread(new SearchTitleRunnable((this)));
                owner.owner.loadSearchPhotos(owner.owner.searchTerm, owner.owner.pageSize);
            }
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        catch (JSONException e2)
        {
            e2.printStackTrace();
        }

        // Reached after success and after a caught IO or JSON error, so the loading indicator is
        // hidden either way.
        owner.owner.hideLoading();
    }
}
