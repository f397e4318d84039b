package com.taldetor.android.photo.picsinphoto;

import android.os.Environment;

import java.io.File;

/**
 * Runs on its own thread, so storage access stays off the thread that starts it.
 */
class DownloadsFolderMigrator extends Thread
{
  final StartActivity activity;

  DownloadsFolderMigrator(StartActivity paramStartActivity)
  {
    this.activity = paramStartActivity;
  }

  @Override
  public void run()
  {
    try {
      StringBuilder localStringBuilder = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/");

      localStringBuilder.append(this.activity.getString(2131296416)).append("/downloads_ver2");
      File localFile = new File(localStringBuilder.toString());
      // Moves <storage>/<app folder>/downloads_ver2 to the folder named by the second string, only
      // if the old folder exists.
      if (localFile.exists()) {
        localStringBuilder = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/");

        localStringBuilder.append(this.activity.getString(2131296416)).append("/");
        localStringBuilder.append(this.activity.getString(2131296419));
        localFile.renameTo(new File(localStringBuilder.toString()));
      }
    } catch (Exception localException) { 
    }
  }
}
