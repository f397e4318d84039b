/*
 * Shows the ApiException's message as a toast on the social post thread's activity, so the worker
 * thread can pass the error display off.
 */
package com.taldetor.android.gallery.activity;

import garteto.errors.ApiException;
import garteto.util.ToastUtils;

class ShowErrorRunnable2 implements Runnable {

	final GalleryItemSocialPostThread owner;
	private final ApiException exception;

	ShowErrorRunnable2(GalleryItemSocialPostThread galleryitemsocialpostthread, ApiException apierror) {
		owner = galleryitemsocialpostthread;
		exception = apierror;
	}

	@Override
	public void run() {
		ToastUtils.showToast(owner.activity, exception.getMessage());
	}
}
