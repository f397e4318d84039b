/*
 * Fills a ShopItemAdapter with the shop categories through ShopDataLoader and shows them in the
 * shared tools grid layout. Its back button just finishes with the default cancel result. A tap
 * checks PurchaseState.purchaseFlags for that package and then returns the position, package name
 * and free count. The packageName and freeCount keys are the ones SelectFrameActivity reads as
 * extras.
 */
package com.taldetor.android.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taldetor.android.R;
import com.taldetor.android.photo.shop.PurchaseState;
import com.taldetor.android.photo.shop.ShopDataLoader;

import garteto.adapter.ShopItemAdapter;
import garteto.util.ToastUtils;

/**
 * The frame categories: the shop packages that have frames. A tap returns {selectedCategory,
 * packageName, freeCount}; a package still downloading shows a notice instead.
 */
public class SelectFrameCategoryActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    ShopItemAdapter categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_select_grid);
        categories = new ShopItemAdapter(this);
        new ShopDataLoader().loadCategories(this, categories, false, 2);
        GridView grid = (GridView) findViewById(R.id.tools_grid);
        grid.setAdapter(categories);
        grid.setOnItemClickListener(this);
        findViewById(R.id.tools_back).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a flag equal to Boolean.TRUE blocks the tap; a missing entry or false lets the
        // category be returned.
        if (Boolean.TRUE.equals(PurchaseState.purchaseFlags.get(categories.getPackageName(position)))) {
            ToastUtils.showToast(this, 2131296396);
            return;
        }
        Intent data = new Intent();
        data.putExtra("selectedCategory", position);
        data.putExtra("packageName", categories.getPackageName(position));
        // The adapter's free count is returned as is; SelectFrameActivity treats -1 as all frames
        // free.
        data.putExtra("freeCount", categories.getFreeCount(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
