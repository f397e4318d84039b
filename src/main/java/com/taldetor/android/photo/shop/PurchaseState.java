/*
 * Static maps shared by every shop screen and task, keyed by item or category id; they start empty
 * in each process and are never saved.
 */
package com.taldetor.android.photo.shop;

import java.util.HashMap;

/**
 * Shop state kept in memory for the run: packages busy loading (purchaseFlags), category
 * downloads running (downloading) and their progress in percent (downloadStatus).
 */
public class PurchaseState
{
	public static final HashMap<String, Boolean> purchaseFlags = new HashMap<String, Boolean>();
	public static final HashMap<String, Boolean> downloading = new HashMap<String, Boolean>();
	public static final HashMap<String, Integer> downloadStatus = new HashMap<String, Integer>();
}
