/*
 * Handles a tap on a category row. If the row's package has a purchase flag set to true, only a
 * toast is shown. Otherwise the row index, shifted by the activity's category offset, goes back to
 * the caller as an OK result, along with the package name and free count.
 */
package com.taldetor.android.photo.clipart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldetor.android.photo.shop.PurchaseState;

import garteto.util.Analytics;
import garteto.util.ToastUtils;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SelectClipartCategoryActivity activity;
    CategoryItemClickListener(SelectClipartCategoryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The flag map may have no entry for a package. The null check keeps the Boolean unboxing
        // from throwing, so a missing entry counts as false.
        if (PurchaseState.purchaseFlags.get(activity.categories.getPackageName(position)) != null
                && (Boolean) PurchaseState.purchaseFlags.get(activity.categories.getPackageName(position)))
            ToastUtils.showToast(activity, 2131296396);
        else {
            Analytics.getInstance(activity).trackPageView("clipartCat:done");
            Intent data = new Intent();
            // For example, with categoryOffset 2, tapping position 5 sends selectedCategory 3.
            data.putExtra("selectedCategory", position
                    - activity.categoryOffset);
            data.putExtra("packageName",
                    activity.categories.getPackageName(position));
            data.putExtra("freeCount",
                    activity.categories.getFreeCount(position));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
