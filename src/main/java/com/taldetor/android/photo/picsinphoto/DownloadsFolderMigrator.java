/*
 * Runs on its own thread and renames a legacy downloads_ver2 folder under external storage to a
 * folder name built from string resources.
 */
package com.taldetor.android.photo.picsinphoto;

import android.os.Environment;

import java.io.File;

class DownloadsFolderMigrator extends Thread
{
  final StartActivity activity;

  DownloadsFolderMigrator(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Exceptions from the storage lookup or the rename are caught and dropped, and the thread
    // simply ends.
    try {
      StringBuilder path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/");

      path.append(this.activity.getString(2131296416)).append("/downloads_ver2");
      File oldFolder = new File(path.toString());
      if (oldFolder.exists()) {
        path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/");

        path.append(this.activity.getString(2131296416)).append("/");
        path.append(this.activity.getString(2131296419));
        // If renameTo returns false, the old folder stays where it is and nothing is reported.
        oldFolder.renameTo(new File(path.toString()));
      }
    } catch (Exception e) { 
    }
  }
}
