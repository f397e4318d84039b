/*
 * Streams a URL into a ".part" file beside the target, reporting percent as it goes, then renames
 * the part onto the target. The result is true only if the copy finished and the rename worked;
 * any exception deletes the part and gives false. Subclasses show progress and results in
 * onProgressUpdate and onPostExecute.
 */
package com.taldetor.android.photo.shop;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.taldetor.android.AppLog;

/**
 * Downloads the url given to execute() into directory/name under external storage, reporting the
 * progress in percent; true when the whole file arrived.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean>
{
	final ShopDataLoader loader;
	final String directory;
	final String name;

	DownloadTask(ShopDataLoader loader, String directory, String name)
	{
		this.loader = loader;
		this.directory = directory;
		this.name = name;
	}

	File target()
	{
		// For example directory "a/b" and name "c" give "<external storage>/a/b/c".
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + directory, name);
	}

	@Override
	protected Boolean doInBackground(String... urls)
	{
		File file = target();
		File part = new File(file.getPath() + ".part");
		try
		{
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			// This is -1 when the server sends no length, and then no progress is published.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try
			{
				byte[] buffer = new byte[8192];
				int total = 0;
				for (int n; (n = in.read(buffer)) > 0;)
				{
					out.write(buffer, 0, n);
					total += n;
					if (length > 0)
						publishProgress(total * 100 / length);
				}
			}
			finally
			{
				out.close();
				in.close();
			}
			// Renaming last keeps a half-written download from ever appearing under the target
			// name.
			return part.renameTo(file);
		}
		catch (Exception e)
		{
			AppLog.error("DownloadTask", "download failed: ", urls[0], e);
			part.delete();
			return false;
		}
	}
}
