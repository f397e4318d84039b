/*
 * Radio group listener that turns callout visibility in the main view on or off and shows or hides
 * the hide layout to match.
 */
package com.taldetor.android.photo;

import android.view.View;
import android.widget.RadioGroup;

class RadioVisibilityListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    RadioVisibilityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only radioNo hides the callouts. Any other id, including -1 from a cleared group, shows
        // them.
        if (checkedId == R.id.radioNo) {
            activity.mainView.setCalloutVisible(false);
            activity.findViewById(R.id.hideLayout).setVisibility(View.GONE);
        } else {
            activity.mainView.setCalloutVisible(true);
            activity.findViewById(R.id.hideLayout).setVisibility(View.VISIBLE);
        }
    }
}
