/*
 * Callback contract for asynchronous Dropbox requests, covering listings, raw and image streams,
 * upload success, thumbnail failure and errors. DropboxCallbackBase supplies logging defaults for
 * each of them.
 */
package com.taldetor.android.dropbox;

import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.HashMap;

public interface DropboxCallback
{
	public void onMetadataLoaded(HashMap data);

	public void onStreamLoaded(InputStream inputStream);
		
	public void onImageLoaded(InputStream inputStream, ImageView imageView);
	
	public void onError(Exception exception);

	public void onUploadSuccess();
	
	public void onThumbnailFailed(View v);
}
