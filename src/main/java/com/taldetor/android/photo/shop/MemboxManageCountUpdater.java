/*
 * Builds a style map from textStyleDefault, then overwrites it key by key from the JSON entry,
 * converting each value by its key or its form. A key whose value can't be converted is logged and
 * keeps its default. A font is copied once from the package archive to a file next to it and
 * reused afterwards.
 */
package com.taldetor.android.photo.shop;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.AppLog;
import com.taldetor.android.photo.textart.TextArtConstants;

/**
 * A text-art style from a shop package's "texts" entry: the default style with the entry's keys
 * over it. Colours may be "#rrggbb" strings, paint styles FILL / STROKE names, and "font" names a
 * .ttf inside the package, which is copied out beside it for Typeface.
 */
class MemboxManageCountUpdater extends HashMap<String, Object>
{
	@SuppressWarnings("unchecked")
	MemboxManageCountUpdater(String archivePath, JSONObject entry)
	{
		putAll((HashMap<String, Object>) TextArtConstants.textStyleDefault);
		// Stays false unless a font file was produced, so the style takes its font from a file
		// only when one exists.
		put("text_path_from_sdcard", false);
		for (Iterator<String> keys = entry.keys(); keys.hasNext();)
		{
			String key = keys.next();
			try
			{
				// Checks run in this order: font, then paint_style keys (e.g. "STROKE" gives
				// Paint.Style.STROKE), then "#" strings such as "#ff0000", which parseColor turns
				// into opaque red 0xFFFF0000; anything else must be an int.
				if (key.equals("font"))
				{
					String font = extractFont(archivePath, entry.getString(key));
					put("text_font_type_path", font);
					put("text_path_from_sdcard", font != null);
				}
				else if (key.endsWith("paint_style"))
					put(key, Paint.Style.valueOf(entry.getString(key)));
				else if (entry.get(key) instanceof String && entry.getString(key).startsWith("#"))
					put(key, Color.parseColor(entry.getString(key)));
				else
					put(key, entry.getInt(key));
			}
			catch (JSONException e)
			{
				AppLog.warn("MemboxManageCountUpdater", "bad text style key ", key);
			}
			catch (IllegalArgumentException e)
			{
				AppLog.warn("MemboxManageCountUpdater", "bad text style value ", key);
			}
		}
	}

	private static String extractFont(String archivePath, String name)
	{
		// Archive "pack.zip" and font "title.ttf" give "pack.zip_title.ttf"; an existing copy is
		// returned without reading the archive.
		File file = new File(archivePath + "_" + name);
		if (file.exists())
			return file.getAbsolutePath();
		InputStream in = ShopDataLoader.openEntry(name, archivePath);
		if (in == null)
			return null;
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			return file.getAbsolutePath();
		}
		catch (Exception e)
		{
			AppLog.error("MemboxManageCountUpdater", "font not copied: ", name, e);
			return null;
		}
	}
}
