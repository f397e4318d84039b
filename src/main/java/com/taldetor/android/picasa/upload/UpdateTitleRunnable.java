/*
 * Posted by loadUserFeed after it stores albumFeed: it hides the user-name spinner and shows the
 * feed author's name, so albumFeed is already set when it runs.
 */
package com.taldetor.android.picasa.upload;

import android.view.View;
import android.widget.TextView;

import com.taldetor.android.R;

class UpdateTitleRunnable
        implements Runnable
{
    final PicasaUploadPhotoActivity activity;

    UpdateTitleRunnable(PicasaUploadPhotoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.findViewById(R.id.loadingUserNameProgressBar).setVisibility(View.INVISIBLE);

        ((TextView) this.activity.findViewById(R.id.picasaUserNameText)).setText(this.activity.albumFeed.author.name);
    }
}
