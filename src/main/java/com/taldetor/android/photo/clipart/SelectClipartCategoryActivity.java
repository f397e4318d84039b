/*
 * Fills a ShopItemAdapter through ShopDataLoader.loadCategories and shows it in the shared grid
 * layout; taps, Back and the shop button go to separate listener classes that each receive this
 * activity. The layout's extra button is relabelled and made visible here to serve as the shop
 * link.
 */
package com.taldetor.android.photo.clipart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.taldetor.android.photo.R;
import com.taldetor.android.photo.shop.ShopDataLoader;

import garteto.adapter.ShopItemAdapter;

/**
 * The clipart categories: the shop packages that have cliparts. A tap returns {selectedCategory,
 * packageName, freeCount}; the second button opens the shop.
 */
public class SelectClipartCategoryActivity extends Activity {
    ShopItemAdapter categories;
    // rows before the shop packages (none: every category comes from a package)
    int categoryOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_select_grid);
        categories = new ShopItemAdapter(this);
        // The adapter is created and handed to the loader before the grid gets it, so the grid
        // shows whatever the loader has put in.
        new ShopDataLoader().loadCategories(this, categories, false, 1);
        GridView grid = (GridView) findViewById(R.id.tools_grid);
        grid.setAdapter(categories);
        grid.setOnItemClickListener(new CategoryItemClickListener(this));
        findViewById(R.id.tools_back).setOnClickListener(new CancelClickListener(this));
        Button shop = (Button) findViewById(R.id.tools_extra);
        shop.setText(R.string.tools_shop);
        shop.setVisibility(View.VISIBLE);
        shop.setOnClickListener(new ShopClickListener(this));
    }
}
