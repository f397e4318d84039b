/*
 * Lists the frames of one shop package, read from its archive on external storage. onCreate builds
 * the archive path from the packageName extra and loads the package's items. It decodes each
 * item's icon out of the archive and adds the item to the ShopItemAdapter in the same order as the
 * items list, so one grid position indexes both. onItemClick applies the free-count lock before
 * returning the chosen entry. Back returns RESULT_FIRST_USER instead of a plain cancel.
 */
package com.taldetor.android.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taldetor.android.R;
import com.taldetor.android.photo.shop.ShopDataLoader;

import java.util.ArrayList;

import garteto.adapter.ShopItemAdapter;
import garteto.frames.FrameItem;
import garteto.util.ToastUtils;

/**
 * The frames of one shop package. The first freeCount are free (all when the count is -1); a tap
 * on a free one returns {frameResId -1, path: the frame's entry, fileName: the package archive,
 * fromPicsinFile true}, a locked one shows a notice. Back returns result 1, which takes the editor
 * back to the categories.
 */
public class SelectFrameActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Starts empty, so a missing packageName leaves an empty grid; otherwise it is replaced by the
     * loaded list.
     */
    private ArrayList items = new ArrayList();
    private String archivePath;
    /**
     * -1 means no limit; any other value N allows positions 0..N-1.
     */
    private int freeCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_select_grid);
        String packageName = getIntent().getStringExtra("packageName");
        // Read as a Serializable and accepted only when it is an Integer, so a missing or
        // differently typed extra keeps -1 and every frame stays free.
        Object count = getIntent().getSerializableExtra("freeCount");
        if (count instanceof Integer) {
            freeCount = (Integer) count;
        }
        ShopItemAdapter adapter = new ShopItemAdapter(this);
        if (packageName != null) {
            // The path is the external storage root, then three directory names from string
            // resources, then the package name.
            archivePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.directory_upper_dir)
                    + "/" + getString(R.string.directory_shop) + "/" + getString(R.string.directory_zips) + "/" + packageName;
            items = ShopDataLoader.loadShopItems(this, archivePath, packageName, 2);
            for (Object item : items) {
                FrameItem frame = (FrameItem) item;
                // Each icon is decoded from its archive entry and attached to the item before the
                // item joins the adapter.
                frame.setIconDrawable(Drawable.createFromStream(ShopDataLoader.openEntry(frame.getIcon(), archivePath), frame.getIcon()));
                adapter.addItem(frame);
            }
        }
        GridView grid = (GridView) findViewById(R.id.tools_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.tools_back).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with freeCount 3, positions 0..2 return a frame and position 3 onward only
        // shows the locked notice.
        if (freeCount != -1 && position >= freeCount) {
            ToastUtils.showToast(this, R.string.tools_item_locked);
            return;
        }
        Intent data = new Intent();
        // frameResId is always -1 here; the frame is identified by its entry name in path and its
        // archive in fileName.
        data.putExtra("frameResId", -1);
        data.putExtra("path", ((FrameItem) items.get(position)).getName());
        data.putExtra("fileName", archivePath);
        data.putExtra("fromPicsinFile", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        // This differs from RESULT_CANCELED, which is what any other dismissal reports, so the
        // caller can tell Back apart.
        setResult(RESULT_FIRST_USER);
        finish();
    }
}
