/*
 * Reads shop package archives and fills shop adapters with their categories and items. Within an
 * archive, content is found by entry name: the <id>.json description, and the icon files that
 * description names. loadCategories and loadTryItems add one adapter entry per eligible package.
 * When a package cannot be read, they show a placeholder instead. They then either start a
 * PackageDownloadTask, or, if PurchaseState.downloading shows one already running for that id,
 * poll with a Timer. The static readers give back empty lists or null streams when the archive or
 * an entry is missing.
 */
package com.taldetor.android.photo.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Timer;

import garteto.frames.FrameItem;
import garteto.adapter.ShopItemAdapter;
import garteto.util.DelayUtils;
import garteto.util.JsonArchive;
import garteto.util.ToastUtils;
import garteto.launcher.AdConfig;
import garteto.model.ShopCategory;
import garteto.model.ShopItem;

import com.taldetor.android.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDataLoader
{
	/**
	 * Shows a horizontal progress dialog that runs from 0 to 100 and then runs a
	 * CategoryDownloadTask on urlStr. The dialog is shown before execute so that it is on screen
	 * when the task starts.
	 */
	public void startDownload(Context context, String urlStr, boolean unzip, String categoryId, String output, DownloadCallback callback)
	{
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Downloading");
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		DownloadTask downloadTask = new CategoryDownloadTask(this, categoryId, output, null, null, progressDialog, callback);
		
		progressDialog.show();
		downloadTask.execute(urlStr);
	}
	
	public static ArrayList loadShopItems(Context context, String file, String id, int type)
	{
		ArrayList items = new ArrayList();
		if (file != null)
		{
			String archivePath = file;
			ByteArrayInputStream bais = null;
			
			try
			{
				// A missing or unreadable archive yields a null stream here, and that null is
				// passed on to streamToString.
				bais = findJsonStream(archivePath, id + ".json");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			String jsonString = DelayUtils.streamToString(bais);
			
			try
			{
				JSONObject jcategory = new JSONObject(jsonString);
				jcategory.optString("name");
				jcategory.optString("icon");
				JSONArray jarr = null;
				// 1: cliparts, 2: frames, 3: collage backgrounds
				switch (type)
				{
					case 2:
						jarr = jcategory.getJSONArray("frames");
						break;
					case 1:
						jarr = jcategory.getJSONArray("cliparts");
						break;
					case 3:
						jarr = jcategory.getJSONArray("collage_backgrounds");
						break;
				}
				// type must be 1, 2 or 3, so that jarr is set before this loop.
				for (int i = 0; i < jarr.length(); i++)
				{
					JSONObject item = jarr.getJSONObject(i);
					String icon = item.getString("icon");
					String itemName = item.getString("item");
					String itemType = item.getString("type");
					// Items without fill_type keep mask: getString throws on a missing key, and
					// the catch below then leaves the default in place.
					String fillType = "mask";
					try
					{
						fillType = item.getString("fill_type");
					}
					catch (Exception e)
					{
						// no fill type given: keep the default
					}
					FrameItem frDescription = new FrameItem();
					frDescription.setArchivePath(file);
					frDescription.setCategoryId(id);
					frDescription.setIcon(icon);
					frDescription.setName(itemName);
					frDescription.setType(itemType);
					frDescription.setFillType(fillType);
					// Each item records the archive and the category it came from, and is flagged
					// as coming from a package.
					frDescription.setFromPackage(true);
					items.add(frDescription);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return items;
	}
	
	/**
	 * Wraps each object in the texts array of <id>.json in a MemboxManageCountUpdater together
	 * with the archive path. A JSON error stops the loop, and the entries read so far are
	 * returned.
	 */
	public static ArrayList loadTexts(String file, String id)
	{
		ArrayList texts = new ArrayList();
		
		String archivePath = file;
		ByteArrayInputStream bais = null;
		
		try
		{
			bais = findJsonStream(archivePath, id + ".json");
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		String jsonString = DelayUtils.streamToString(bais);
		
		try
		{
			JSONObject jcategory = new JSONObject(jsonString);
			JSONArray jarr = jcategory.getJSONArray("texts");
			
			for (int i = 0; i < jarr.length(); i++)
			{
				JSONObject item = jarr.getJSONObject(i);
				texts.add(new MemboxManageCountUpdater(file, item));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return texts;
	}
	
	/**
	 * Scans the archive's entry list for fileName and returns that entry's bytes. It returns null
	 * if the file is missing or unreadable, or if no entry matches. The loop does not stop at a
	 * match, so with duplicate names the last one wins; an entry whose record is malformed is
	 * skipped.
	 */
	public static ByteArrayInputStream findJsonStream(String archivePath, String fileName)
	{
		ByteArrayInputStream bais = null;
		File file = new File(archivePath);
		if (!file.exists() || !file.canRead())
		{
			return null;
		}
		JSONArray jarr = JsonArchive.readEntries(file);
		for (int i = 0; i < jarr.length(); i++)
		{
			try
			{
				if (jarr.getJSONObject(i).getString("name").equals(fileName))
				{
					bais = JsonArchive.readEntry(i, file);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		return bais;
	}
	
	/**
	 * An entry (a clipart, frame or icon) of the shop package archive at archivePath; null when
	 * either is missing.
	 */
	public static ByteArrayInputStream openEntry(String entryName, String archivePath)
	{
		return findJsonStream(archivePath, entryName);
	}
	
	/**
	 * Same lookup as findJsonStream, but it reuses an archive that is already open when one is
	 * given, so several entries can be read without reopening the file. With null it falls back to
	 * opening archivePath.
	 */
	public static ByteArrayInputStream readJsonStream(JsonArchive ar, String archivePath, String fileName)
	{
		ByteArrayInputStream bais;
		if (ar != null)
		{
			JSONArray jarr = ar.getEntries();
			bais = null;
			for (int i = 0; i < jarr.length(); i++)
			{
				try
				{
					if (jarr.getJSONObject(i).getString("name").equals(fileName))
					{
						bais = ar.getEntry(i);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			bais = findJsonStream(archivePath, fileName);
		}
		return bais;
	}
	
	/**
	 * Adds one adapter entry for each category from AdConfig that has content of the given type.
	 * With updateView set, it instead refreshes the names and icons of entries already in the
	 * adapter.
	 */
	public void loadCategories(final Activity activity, ShopItemAdapter adapter, boolean updateView, int type)

	{
		// Relative directory of the package zips under external storage, built from three string
		// resources joined by slashes.
		final String directoryName = activity.getString(R.string.directory_upper_dir) + "/" + activity.getString(R.string.directory_shop) + "/" + activity.getString(R.string.directory_zips);
		ArrayList categories = new ArrayList();
		
		try
		{
			ToastUtils.startTiming();
			// On a JSON or parse error, categories stays the empty list and nothing is added.
			categories = AdConfig.getCategories();
			String actionName = "readShopItems";
			ToastUtils.logTiming(actionName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		if (categories != null)
		{
			// Walks the list from its end, so entries reach the adapter in reverse order.
			for (int i = categories.size() - 1; i >= 0; i--)
			{
				ShopCategory item = (ShopCategory) categories.get(i);
				try
				{
					JSONObject obj = new JSONObject(item.getData());
					boolean canLoadCategory = false;
					// Type 1 needs has_clipart and type 2 needs has_frame; any other type leaves
					// the flag false, so every category is skipped. A missing key throws, and the
					// outer catch then skips that category.
					if (type == 1)
					{
						canLoadCategory = obj.getBoolean("has_clipart");
					}
					if (type == 2)
					{
						canLoadCategory = obj.getBoolean("has_frame");
					}
					if (!canLoadCategory)
					{
						continue;
					}
					
					String archivePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directoryName + "/" + item.getId();
					
					String jsonString = null;
					String iconName;
					String categoryName;
					JsonArchive ar = null;
					try
					{
						// Any exception up to ar.close(), which throws when ar is null because the
						// archive was missing, sends control to the placeholder branch below.
						File file = new File(archivePath);
						if (file.exists() && file.canRead())
						{
							ar = JsonArchive.open(file);
						}
						ToastUtils.startTiming();
						ByteArrayInputStream bais = readJsonStream(ar, archivePath, item.getId() + ".json");
						String actionName = "readShopJson";
						ToastUtils.logTiming(actionName);
						jsonString = DelayUtils.streamToString(bais);
						JSONObject jcategory = new JSONObject(jsonString);
						categoryName = jcategory.getString("category_name");
						iconName = jcategory.getString("category_icon");
						
						ToastUtils.startTiming();
						ByteArrayInputStream bais2 = readJsonStream(ar, archivePath, iconName);
						Drawable icon = BitmapDrawable.createFromStream(bais2, iconName);
						actionName = "readShopIcon";
						ToastUtils.logTiming(actionName);
						
						// The three adds keep the adapter's item, id and free-count lists aligned
						// by position. Categories get a free count of -1.
						if (!updateView)
						{
							FrameItem category = new FrameItem();
							category.setName(categoryName);
							category.setIconDrawable(icon);
							adapter.addItem(category);
							adapter.addCategoryId(item.getId());
							adapter.addFreeCount(-1);
						}
						else
						{
							// With updateView set, the entry must already exist; it is found by
							// category id.
							FrameItem category = (FrameItem) adapter.getItem(adapter.getPositionById(item.getId()));
							category.setName(categoryName);
							category.setIconDrawable(icon);
						}
						ar.close();
					}
					catch (Exception e)
					{
						// package missing or unreadable: show a placeholder and download it
						AppLog.debug("File dosn't exists or something was wrong");
						// With updateView set, a failed read leaves the existing entry unchanged
						// and starts no download.
						if (!updateView)
						{
							FrameItem category = new FrameItem();
							category.setName(item.getTitle());
							category.setIconDrawable(activity.getResources().getDrawable(R.drawable.ic_qm));
							adapter.addItem(category);
							adapter.addCategoryId(item.getId());
							adapter.addFreeCount(-1);
							// The null check comes first because unboxing a missing map value
							// would throw.
							if (PurchaseState.downloading.get(item.getId()) != null && PurchaseState.downloading.get(item.getId()))
							{
								// a download of this package is already running
								Timer timer = new Timer();
								// Runs the ShareItemClickListener task after 10 ms and then every
								// 500 ms, instead of starting a second download of the same
								// package.
								timer.schedule(new ShareItemClickListener(this, item, activity, adapter, type), 10, 500);
								
							}
							else
							{
								String iconId = item.getId();
								String uri = item.getBaseUrl() + "package/" + item.getId();
								// Marking the id as downloading right after the start makes later
								// calls for this package take the timer branch.
								downloadPackage(activity, adapter, iconId, uri, directoryName, item.getId(), type);
								PurchaseState.downloading.put(item.getId(), true);
							}
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Starts a PackageDownloadTask on uri. It receives the directory, the output name, the id
	 * (passed twice), the shared PurchaseState.downloadStatus, the adapter, the activity and the
	 * type.
	 */
	private void downloadPackage(Activity activity, ShopItemAdapter adapter, final String iconId, String uri, final String directoryName,
			final String outputName, final int type)
	{
		PackageDownloadTask packageDownloadTask = new PackageDownloadTask(this, directoryName, outputName, iconId, PurchaseState.downloadStatus, adapter,
				iconId, activity, type);
		packageDownloadTask.execute(uri);
	}
	
	/**
	 * Same flow as loadCategories, for shop items supplied by the caller. There are two
	 * differences: free counts come from the item data, and each entry is read by path through
	 * findJsonStream, which opens the archive once per read.
	 */
	public void loadTryItems(Activity activity, ShopItemAdapter adapter, boolean updateView, int type, ArrayList items)
	{
		final String directoryName = activity.getString(R.string.directory_upper_dir) + "/" + activity.getString(R.string.directory_shop) + "/" + activity.getString(R.string.directory_zips);
		if (items != null)
		{
			for (int i = items.size() - 1; i >= 0; i--)
			{
				ShopItem item = (ShopItem) items.get(i);
				try
				{
					JSONObject obj = new JSONObject(item.getData());
					boolean canLoadItem = false;
					
					// Purchased items, and items whose data lacks the count, keep 0, since optInt
					// returns 0 for a missing key. For example, an unpurchased type-1 item with
					// clipart_free_count 5 gets 5.
					Integer freeCount = 0;
					
					if (type == 1)
					{
						canLoadItem = obj.getBoolean("has_clipart");
						if (!AdConfig.isPurchased(item.getId()))
						{
							freeCount = obj.optInt("clipart_free_count");
						}
					}
					if (type == 2)
					{
						canLoadItem = obj.getBoolean("has_frame");
						if (!AdConfig.isPurchased(item.getId()))
						{
							freeCount = obj.optInt("frame_free_count");
						}
					}
					if (!canLoadItem)
					{
						continue;
					}
					
					String archivePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directoryName + "/" + item.getId();
					
					String jsonString = null;
					String iconName;
					String categoryName;
					try
					{
						ToastUtils.startTiming();
						ByteArrayInputStream bais = findJsonStream(archivePath, item.getId() + ".json");
						String actionName = "readTryJson";
						ToastUtils.logTiming(actionName);
						jsonString = DelayUtils.streamToString(bais);
						JSONObject jcategory = new JSONObject(jsonString);
						categoryName = jcategory.getString("category_name");
						iconName = jcategory.getString("category_icon");
						
						ToastUtils.startTiming();
						ByteArrayInputStream bais2 = findJsonStream(archivePath, iconName);
						Drawable icon = BitmapDrawable.createFromStream(bais2, iconName);
						actionName = "readTryIcon";
						ToastUtils.logTiming(actionName);
						
						if (!updateView)
						{
							FrameItem category = new FrameItem();
							category.setName(categoryName);
							category.setIconDrawable(icon);
							adapter.addItem(category);
							adapter.addCategoryId(item.getId());
							adapter.addFreeCount(freeCount);
						}
						else
						{
							FrameItem category = (FrameItem) adapter.getItem(adapter.getPositionById(item.getId()));
							category.setName(categoryName);
							category.setIconDrawable(icon);
						}
					}
					catch (Exception e)
					{
						// package missing or unreadable: show a placeholder and download it
						AppLog.debug("File dosn't exists or something was wrong");
						if (!updateView)
						{
							FrameItem category = new FrameItem();
							category.setName(item.getTitle());
							category.setIconDrawable(activity.getResources().getDrawable(R.drawable.ic_qm));
							adapter.addItem(category);
							adapter.addCategoryId(item.getId());
							adapter.addFreeCount(freeCount);
							if (PurchaseState.downloading.get(item.getId()) != null && PurchaseState.downloading.get(item.getId()))
							{
								// a download of this package is already running
								Timer timer = new Timer();
								timer.schedule(new ShareItemClickListener(this, item, activity, adapter, type), 10, 500);
								
							}
							else
							{
								String iconId = item.getId();
								String uri = item.getBaseUrl() + "package/" + item.getId();
								String outputName = item.getId();
								downloadPackage(activity, adapter, iconId, uri, directoryName, outputName, type);
								PurchaseState.downloading.put(item.getId(), true);
							}
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
