/*
 * Reads the package name and an optional free count from the intent, loads that package's items
 * from an archive under external storage and shows them in a grid. A tap on an unlocked item
 * returns its name and the archive path with the flags the editor reads. isLocked is shared by the
 * click handler and the adapter, so dimmed icons and refused taps always agree.
 */
package com.taldetor.android.photo.clipart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import com.taldetor.android.photo.R;
import com.taldetor.android.photo.shop.ShopDataLoader;

import garteto.frames.FrameItem;
import garteto.util.ToastUtils;

/**
 * The cliparts of one shop package. The first freeCount are free (all when there is no count or
 * it is -1); a tap on a free one returns it to the editor, a locked one shows a notice. Back
 * returns result 1, which takes the editor back to the categories.
 */
public class SelectClipartActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Starts empty so the grid shows nothing when no packageName is given.
     */
    private ArrayList items = new ArrayList();
    private String archivePath;
    /**
     * -1 means no limit; it stays -1 unless the extra is an Integer.
     */
    private int freeCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_select_grid);
        String packageName = getIntent().getStringExtra("packageName");
        Object count = getIntent().getSerializableExtra("freeCount");
        // Reading a Serializable and checking instanceof means a missing or non-Integer extra is
        // ignored rather than failing a cast.
        if (count instanceof Integer) {
            freeCount = (Integer) count;
        }
        if (packageName != null) {
            // Joins external storage, three directory names from resources and the package name;
            // this one path is both read here and returned to the editor as fileName.
            archivePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.directory_upper_dir)
                    + "/" + getString(R.string.directory_shop) + "/" + getString(R.string.directory_zips) + "/" + packageName;
            items = ShopDataLoader.loadShopItems(this, archivePath, packageName, 1);
        }
        GridView grid = (GridView) findViewById(R.id.tools_grid);
        grid.setAdapter(new ClipartAdapter());
        grid.setOnItemClickListener(this);
        findViewById(R.id.tools_back).setOnClickListener(this);
    }

    private boolean isLocked(int position) {
        // With freeCount 3, positions 0, 1 and 2 are free and 3 onward are locked; freeCount 0
        // locks every item.
        return freeCount != -1 && position >= freeCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isLocked(position)) {
            ToastUtils.showToast(this, R.string.tools_item_locked);
            return;
        }
        FrameItem item = (FrameItem) items.get(position);
        Intent data = new Intent();
        data.putExtra("clipartResId", -1);
        // package cliparts are vectors (kind 1); "mask" fills them with the tint (draw mode 0)
        data.putExtra("clipartType", 1);
        data.putExtra("clipartFillColorType", "mask".equals(item.getFillType()) ? 0 : 1);
        data.putExtra("clipartPath", item.getName());
        data.putExtra("fromPicsinFile", true);
        data.putExtra("fileName", archivePath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /** Each clipart's icon from the package; locked ones dimmed. */
    private class ClipartAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is an ImageView; size, image and alpha are
            // still reset every call, because a recycled view keeps the last position's state.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(SelectClipartActivity.this);
            // 72 dp converted to pixels, for example 144 px at density 2.
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            image.setLayoutParams(new GridView.LayoutParams(size, size));
            FrameItem item = (FrameItem) items.get(position);
            // The icon is decoded from the archive entry every time the cell is shown; nothing is
            // cached.
            image.setImageDrawable(BitmapDrawable.createFromStream(ShopDataLoader.openEntry(item.getIcon(), archivePath), item.getIcon()));
            image.setAlpha(isLocked(position) ? 0.4f : 1f);
            return image;
        }
    }
}
