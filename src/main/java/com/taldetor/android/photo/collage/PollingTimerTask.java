/*
 * Observer and Runnable in one. update receives the download's HashMap result, records success and
 * posts this task to the UI thread. There, run dismisses the progress dialog and then either
 * reloads the background grid or shows the failure toast and the retry button.
 */
package com.taldetor.android.photo.collage;

import android.view.View;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

/**
 * Told by the download of a background package; then, on the UI thread, shows the package's
 * backgrounds, or the retry button when the download failed.
 */
class PollingTimerTask extends TimerTask implements Observer
{
	final SelectCollageBgShopThread thread;
	private boolean done;

	PollingTimerTask(final SelectCollageBgShopThread thread)
	{
		this.thread = thread;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		// a null key means the download failed
		done = !((HashMap) data).containsKey(null);
		// A TimerTask is a Runnable, so the task posts itself; done is set before the post so that
		// run sees the outcome.
		thread.activity.runOnUiThread(this);
	}

	@Override
	public void run()
	{
		SelectCollageBgActivity activity = thread.activity;
		DialogUtils.dismissProgressDialog(activity, activity.progressDialog);
		if (done)
		{
			activity.reload();
		}
		else
		{
			ToastUtils.showToast(activity, R.string.msg_pkg_not_loaded);
			activity.findViewById(R.id.tools2_retry).setVisibility(View.VISIBLE);
		}
	}
}
