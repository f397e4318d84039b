/*
 * Shows the ApiException's message as a toast on the status thread's activity, so the worker
 * thread can pass the display off to whichever thread runs this.
 */
package com.taldetor.android.gallery.activity;

import garteto.errors.ApiException;
import garteto.util.ToastUtils;

class ErrorMessageRunnable implements Runnable {

	final GalleryItemStatusThread owner;
	private final ApiException exception;

	ErrorMessageRunnable(GalleryItemStatusThread galleryitemstatusthread, ApiException apierror) {
		owner = galleryitemstatusthread;
		exception = apierror;
	}

	@Override
	public void run() {
		ToastUtils.showToast(owner.activity, exception.getMessage());
	}
}
