/*
 * Lets the user pick a collage background. onCreate asks SocialActivityController for the shop
 * list, and onLoaded calls reload. reload sorts every item with has_collage_bg into backgrounds
 * already unpacked on the device or download entries, and the adapter shows backgrounds first and
 * download entries after. Downloads and background reads run on their own threads behind
 * progressDialog, and a plain colour comes from the colour picker. The chosen file's path is kept
 * in path and returned by finishDownload.
 */
package com.taldetor.android.photo.collage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.AppLog;
import com.taldetor.android.photo.dialog.ColorPickerDialog;
import com.taldetor.android.photo.shop.ShopDataLoader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import garteto.api.LoaderListener;
import garteto.api.Response;
import garteto.api.SocialActivityController;
import garteto.frames.FrameItem;
import garteto.launcher.AdConfig;
import garteto.model.ShopItem;
import garteto.util.Analytics;
import garteto.util.BitmapLoader;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collage background picker: the backgrounds of the shop packages on the device, then one
 * entry per shop package with backgrounds (has_collage_bg) still to download, and a plain colour.
 * Returns {path} of the chosen background.
 */
public class SelectCollageBgActivity extends Activity implements LoaderListener, View.OnClickListener
{
	/**
	 * The number of background cells, which is the boundary between image cells and download cells
	 * in the adapter; reload updates it.
	 */
	int frameCount = 0;
	List frameItems = new ArrayList();
	FrameItem selectedItem;
	/** The shop packages not bought: only these limit their backgrounds to the free count. */
	ArrayList shopItems = new ArrayList();
	/** The shop packages with backgrounds that are not on the device yet. */
	ArrayList downloads = new ArrayList();
	/**
	 * Starting colour of the colour picker: opaque white.
	 */
	int bgColor = 0xFFFFFFFF;
	/**
	 * The downloads index of the last started download.
	 */
	int pendingIndex;
	ProgressDialog progressDialog;
	private String path;
	private SocialActivityController controller;
	private BaseAdapter adapter = new BackgroundAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools2_collage_bg);
		GridView grid = (GridView) findViewById(R.id.tools_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new SelectCollageBgItemListener(this));
		findViewById(R.id.tools_back).setOnClickListener(new SelectCollageBgBackListener(this));
		findViewById(R.id.tools_extra).setOnClickListener(this);
		findViewById(R.id.tools2_retry).setOnClickListener(new SelectCollageBgRetryListener(this));
		
		controller = new SocialActivityController(this);
		controller.sendShopItemsRequest();
		Analytics.getInstance(this).trackPageView("collageBg:onCreate");
	}

	static String packageFolder(Activity activity)
	{
		// A path relative to the external storage root. reload looks for archives here and
		// downloads are saved here, so both always use the same folder.
		return activity.getString(R.string.directory_upper_dir) + "/" + activity.getString(R.string.directory_shop) + "/" + activity.getString(R.string.directory_zips);
	}

	/**
	 * Rebuilds the grid from the last shop list and the packages on the device.
	 */
	void reload()
	{
		// All three lists are cleared so that repeated reloads, after the shop or after a
		// download, do not duplicate entries.
		frameItems.clear();
		shopItems.clear();
		downloads.clear();
		File folder = new File(Environment.getExternalStorageDirectory(), packageFolder(this));
		for (Object shopItem : controller.getShopItems())
		{
			ShopItem item = (ShopItem) shopItem;
			try
			{
				// Items whose data has no true has_collage_bg are skipped; data that cannot be
				// parsed is logged and skipped as well.
				if (!new JSONObject(item.getData()).optBoolean("has_collage_bg"))
					continue;
			}
			catch (JSONException e)
			{
				AppLog.warn("SelectCollageBgActivity", "shop item data: ", e);
				continue;
			}
			// Checked whether or not the archive is on the device.
			if (!AdConfig.isPurchased(item.getId()))
				shopItems.add(item);
			// The archive file is named by the item id; if it exists, its backgrounds are listed,
			// otherwise the item becomes a download entry.
			File archive = new File(folder, item.getId());
			if (archive.exists())
				frameItems.addAll(ShopDataLoader.loadShopItems(this, archive.getAbsolutePath(), item.getId(), 3));
			else
				downloads.add(item);
		}
		// Set before notifying so the adapter's boundary matches the new lists.
		frameCount = frameItems.size();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaded(Response res)
	{
		reload();
	}

	@Override
	public void onLoadFailed(Response res, Exception e)
	{
		ToastUtils.showToast(this, R.string.msg_pkg_not_loaded);
	}

	/**
	 * Reads the background out of its package on a worker thread.
	 */
	void loadItem(String url, String id, String name)
	{
		// The dialog can be cancelled, and cancelling runs SelectCollageBgCancelListener.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true, true, new SelectCollageBgCancelListener(this));
		new SelectCollageBgLoadThread(this, id, name, url).start();
	}

	/**
	 * Downloads the package of download entry index into the shop's package folder.
	 */
	static void startDownload(SelectCollageBgActivity activity, int index)
	{
		// index counts within downloads, not grid positions; for a grid cell it is the position
		// minus frameCount.
		ShopItem item = (ShopItem) activity.downloads.get(index);
		activity.pendingIndex = index;
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true, true,
				new SelectCollageBgCancelListener(activity));
		// The thread passes its strings on to NetworkUtils.downloadFile as url, folder and file name.
		new SelectCollageBgShopThread(activity, item.getBaseUrl() + "package/" + item.getId(), packageFolder(activity), item.getId()).start();
	}

	static void retryLoad(SelectCollageBgActivity activity, int index)
	{
		// The retry button is hidden before the new attempt, so it shows again only if this
		// attempt fails.
		activity.findViewById(R.id.tools2_retry).setVisibility(View.GONE);
		startDownload(activity, index);
	}

	/**
	 * A background of one colour, 640 x 480 times scale, saved as the result.
	 */
	void setBackground(int color, int scale)
	{
		// Example: scale 2 gives a 1280x960 bitmap filled with the colour and saved as PNG.
		Bitmap bitmap = Bitmap.createBitmap(640 * scale, 480 * scale, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = BitmapLoader.saveToFile(getString(R.string.collage_hiresFolderName), "collage_bg_" + System.currentTimeMillis(), bitmap, this,
				Bitmap.CompressFormat.PNG, false);
		bitmap.recycle();
		// If saving fails, the user sees a toast and the screen stays open without a result.
		if (file == null)
		{
			ToastUtils.showToast(this, R.string.msg_pkg_not_loaded);
			return;
		}
		path = file.getAbsolutePath();
		finishDownload();
	}

	/**
	 * Blocking: copies background name, an entry of the package archive at url (or, when not
	 * fromPackage, the file at url), into the collage folder; false when it cannot be read.
	 */
	boolean loadPackage(boolean fromPackage, String id, String name, String url)
	{
		try
		{
			InputStream in = fromPackage ? ShopDataLoader.openEntry(name, url) : NetworkUtils.openStream(url);
			// A null stream returns false without saving anything.
			if (in == null)
				return false;
			// The saved name is id, an underscore and the last segment of name: id p1 with name
			// bg/sea.jpg gives p1_sea.jpg.
			File file = BitmapLoader.saveToFile(this, getString(R.string.collage_hiresFolderName), id + "_" + new File(name).getName(), in, false);
			path = file == null ? null : file.getAbsolutePath();
			return path != null;
		}
		catch (Exception e)
		{
			// Any exception is logged with the url and reported as false.
			AppLog.error("SelectCollageBgActivity", "loadPackage ", url, e);
			return false;
		}
	}

	void finishDownload()
	{
		Intent data = new Intent();
		data.putExtra("path", path);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// back from the shop (13): the package may be bought now
		if (requestCode == 13)
			reload();
	}

	@Override
	public void onClick(View v)
	{
		// Only tools_extra uses this listener; it opens the colour picker at bgColor.
		new ColorPickerDialog(this, new SelectCollageBgColorListener(this), bgColor, false).show();
	}

	/**
	 * The grid: each background's icon from its package, then a text entry per download.
	 */
	private class BackgroundAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return frameItems.size() + downloads.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Positions below frameCount are backgrounds; the rest index into downloads starting
			// from 0.
			return position < frameCount ? frameItems.get(position) : downloads.get(position - frameCount);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new view is built on every call and convertView is never reused. Download cells
			// are plain text showing the package title.
			if (position >= frameCount)
			{
				TextView text = new TextView(SelectCollageBgActivity.this);
				text.setText(getString(R.string.tools2_bg_download, ((ShopItem) getItem(position)).getTitle()));
				return text;
			}
			FrameItem item = (FrameItem) getItem(position);
			ImageView image = new ImageView(SelectCollageBgActivity.this);
			// The icon is read from its package entry each time the cell is built.
			image.setImageDrawable(BitmapDrawable.createFromStream(ShopDataLoader.openEntry(item.getIcon(), item.getDownloadUrl()), item.getIcon()));
			return image;
		}
	}
}
