package com.taldetor.android.photo.textart;

import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;

/**
 * Background thread that collects paths of .ttf files Typeface can load, then hands them to
 * FontListUpdater on the UI thread.
 */
class FontFileLoader extends Thread
{
  final SelectTextArtActivity activity;
  private final File directory;
  private final ArrayList fontPaths;

  FontFileLoader(SelectTextArtActivity paramSelectTextArtActivity, File paramFile, ArrayList paramArrayList)
  {
    this.activity = paramSelectTextArtActivity;
    this.directory = paramFile;
    this.fontPaths = paramArrayList;
  }

  public void run()
  {
    try
    {
      File[] arrayOfFile = this.directory.listFiles();
      // listFiles returns null for a non-directory or an I/O error, which leaves the list empty.
      if (arrayOfFile != null)
      {
        int i = arrayOfFile.length;
        // Only the first 200 listed entries are considered, and the sort below orders only those.
        if (i > 200)
          i = 200;
        // newest files first
        for (int j = 0; j < i; j++)
          for (int m = j; m < i; m++)
            if (arrayOfFile[m].lastModified() > arrayOfFile[j].lastModified())
            {
              File localFile1 = arrayOfFile[j];
              arrayOfFile[j] = arrayOfFile[m];
              arrayOfFile[m] = localFile1;
            }
        for (int n = 0; n < i; n++)
        {
          File localFile2 = arrayOfFile[n];
          // The name match is case-insensitive and uses contains, so a name like "x.ttf.bak" is
          // also tried.
          if (localFile2.getName().toLowerCase().contains(".ttf"))
          {
            Typeface localTypeface = null;
            try
            {
              localTypeface = Typeface.createFromFile(localFile2);
            }
            catch (Exception localException4)
            {
              // unreadable font file, skipped
            }
            // Only files Typeface could load are added.
            if (localTypeface != null)
              this.fontPaths.add(localFile2.getAbsolutePath());
          }
        }
      }
    }
    catch (Exception localException3)
    {
      localException3.printStackTrace();
    }
    // Reached even after an exception, so the loading dialog is always dismissed.
    this.activity.runOnUiThread(new FontListUpdater(this, this.fontPaths));
  }
}
