/*
 * A Runnable that only shows the package-not-loaded toast on the load thread's activity; the code
 * that posts it decides which thread runs it.
 */
package com.taldetor.android.photo.collage;

import garteto.util.ToastUtils;

/**
 * Tells the user that the background could not be read out of its package.
 */
class EmailPresenterListener implements Runnable
{
	final SelectCollageBgLoadThread thread;

	EmailPresenterListener(final SelectCollageBgLoadThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void run()
	{
		ToastUtils.showToast(thread.activity, R.string.msg_pkg_not_loaded);
	}
}
