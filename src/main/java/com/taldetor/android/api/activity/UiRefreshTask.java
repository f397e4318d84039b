/*
 * A ViewFlipper that also keeps a reference to the profile screen that created it; this field is
 * all it adds.
 */
package com.taldetor.android.api.activity;

import android.content.Context;
import android.widget.ViewFlipper;

/** The profile screen's view flipper: the list, the gallery and the message, one at a time. */
class UiRefreshTask extends ViewFlipper {
    final UserPublicProfileActivity owner;

    UiRefreshTask(UserPublicProfileActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
