/*
 * Persists a handful of values in one private SharedPreferences file: a done-action counter,
 * several image paths, two image buffer descriptions and a visit count. Each method rebuilds the
 * file name as "sinPref_" plus the string resource that AppConfig.getResourceId resolves for
 * "app_name_short", so every getter and setter works on the same file. Getters fall back to 0 or
 * null when a key was never written, and setters call commit, which writes before returning. The
 * buffer setters take loosely typed maps, and the matching getters turn the stored values into
 * ImageSpecMap or ImageSpecAltMap objects.
 */
package com.taldetor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.HashMap;

import garteto.util.AppConfig;

public class AppPreferences {
	/**
	 * Supplies resources and preferences to every method, so it must be set before any call, since
	 * each method dereferences it first.
	 */
	Context context = null;
	
	public AppPreferences(Context c){
		context = c;
	}
	
	/**
	 * Read-modify-write through getDoneActionCount: a stored 3 is read, becomes 4 and is
	 * committed; with no stored value the first call writes 1.
	 */
	public void incrementDoneActionCount(){
		int count = getDoneActionCount();
		count++;
		
		Resources r = context.getResources();
		SharedPreferences.Editor editor = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE).edit();
		editor.putInt("doneActionCount", count);
	    editor.commit();
	}
	
	public int getDoneActionCount(){
		int count = 0;

		Resources r = context.getResources();
		SharedPreferences pref = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE);

	    count = pref.getInt("doneActionCount", 0);
		return count;
	}
	
	public String getOriginalImagePath(){
		String filePath = null;
		Resources r = context.getResources();
		SharedPreferences pref = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE);

		filePath = pref.getString("originalImagePath", null);
		return filePath;
	}
	
	public void setOriginalImagePath(String filePath){
		Resources r = context.getResources();
		SharedPreferences.Editor editor = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE).edit();
		editor.putString("originalImagePath", filePath);
	    editor.commit();
	}
	
	public void setRecentImagePath(String filePath){
		Resources r = context.getResources();
		SharedPreferences.Editor editor = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE).edit();
		editor.putString("recentImagePath", filePath);
	    editor.commit();
	}
	
	public String getRecentImagePath(){
		String filePath = null;
		Resources r = context.getResources();
		SharedPreferences pref = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE);

		filePath = pref.getString("recentImagePath", null);
		return filePath;
	}
	
	/**
	 * The map must hold a String under "path" and Integer values under "width" and "height"; a
	 * missing width or height fails when unboxed to int, and a value of another type fails on the
	 * cast, in both cases before anything is committed.
	 */
	public void setRecentBuffer(HashMap me){
		Resources r = context.getResources();
		SharedPreferences.Editor editor = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE).edit();
		
		editor.putString("recentBufferPath", (String) me.get("path"));
		editor.putInt("recentBufferWidth", (Integer) me.get("width"));
		editor.putInt("recentBufferHeight", (Integer) me.get("height"));
		
	    editor.commit();
	}
	
	public HashMap getRecentBuffer(){
		HashMap ifo = null;
		Resources r = context.getResources();
		SharedPreferences pref = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE);
		
		String path = pref.getString("recentBufferPath", null);
		Integer width = pref.getInt("recentBufferWidth", 0);
		Integer height = pref.getInt("recentBufferHeight", 0);

		// Never returns null: with nothing stored, the map is built from width 0, height 0 and a
		// null path.
		ifo = new ImageSpecMap(this, width, height, path);
		
		return ifo;
	}
	
	
	/**
	 * Same key contract as setRecentBuffer, but written under the original-buffer keys so the two
	 * buffers never overwrite each other.
	 */
	public void setOriginalBuffer(HashMap me){
		Resources r = context.getResources();
		SharedPreferences.Editor editor = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE).edit();
		editor.putString("originalBufferPath", (String) me.get("path"));
		editor.putInt("originalBufferWidth", (Integer) me.get("width"));
		editor.putInt("originalBufferHeight", (Integer) me.get("height"));
		

	    editor.commit();
	}
	
	public HashMap getOriginalBuffer(){
		HashMap ifo = null;

		Resources r = context.getResources();
		SharedPreferences pref = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE);

		String path = pref.getString("originalBufferPath", null);
		Integer width = pref.getInt("originalBufferWidth", 0);
		Integer height = pref.getInt("originalBufferHeight", 0);
		
		ifo = new ImageSpecAltMap(this, width, height, path);
		
		return ifo;
	}
	
	public void setCameraTmpImagePath(String filePath){
		Resources r = context.getResources();
		SharedPreferences.Editor editor = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE).edit();
		editor.putString("cameraTmpImagePath", filePath);
	    editor.commit();
	}
	
	public String getCameraTmpImagePath(){
		String filePath = null;
		Resources r = context.getResources();
		SharedPreferences pref = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE);

		filePath = pref.getString("cameraTmpImagePath", null);
		
	    return filePath;
	}
	
	public int getVisitsCount(){
		int count = 0;

		Resources r = context.getResources();
		SharedPreferences pref = context.getSharedPreferences("sinPref_" + r.getString(AppConfig.getResourceId(context, "app_name_short")), Context.MODE_PRIVATE);

	    count = pref.getInt("visitsCount", 0);
		
		return count;
	}
	
	/**
	 * Returns at once because the work is handed to a VisitCountThread started on its own thread,
	 * so callers must not rely on its effect having happened when this method returns.
	 */
	public void countVisit(){
		VisitCountThread rh = new VisitCountThread(this);
		rh.start();
	}

}
