/*
 * CategoryDownloadTask calls onComplete only after its file arrived in full.
 */
package com.taldetor.android.photo.shop;

/**
 * Told when a shop download has finished.
 */
public interface DownloadCallback
{
	void onComplete();
}
