package com.taldetor.android.dropbox;

import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.HashMap;

import com.taldetor.android.AppLog;

/**
 * Implements the <code>DropboxCallback</code> methods to show debug output.
 */
public abstract class DropboxCallbackBase implements DropboxCallback
{
	/**
	 * Evaluates to "class com.taldetor.android.dropbox.DropboxCallbackBase - " for subclasses too,
	 * since it names this class rather than getClass().
	 */
	private final String tag = String.valueOf(DropboxCallbackBase.class) + " - ";
	
	@Override
	public void onUploadSuccess()
	{
		AppLog.debug(tag, "File upload Success.");
	}

	@Override
	public void onMetadataLoaded(HashMap data)
	{
		AppLog.debug(tag, data.toString());
	}

	@Override
	public void onStreamLoaded(InputStream is)
	{
		AppLog.debug(tag, is);
	}
	
	@Override
	public void onImageLoaded(InputStream inputStream, ImageView imageView)
	{
		AppLog.debug(tag, inputStream);
	}

	@Override
	public void onThumbnailFailed(View v)
	{
		AppLog.debug(tag, "exception with getting thumbnails.");
	}

	@Override
	public void onError(Exception exception)
	{
		// Logs the message, which may be null, then the stack trace.
		AppLog.debug(tag, exception.getMessage());
		exception.printStackTrace();
	}
}
