/*
 * Background thread that scans one directory for TrueType fonts that actually load and collects
 * their absolute paths. Each path is appended to the list it was given, and that same list is then
 * handed to a FontListUpdater posted with runOnUiThread, so the UI reads the results only after
 * the scan ends.
 */
package com.taldetor.android.photo.textart;

import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;

class FontFileLoader extends Thread
{
  final SelectTextArtActivity activity;
  private final File directory;
  private final ArrayList fontPaths;

  FontFileLoader(SelectTextArtActivity activity, File directory, ArrayList fontPaths)
  {
    this.activity = activity;
    this.directory = directory;
    this.fontPaths = fontPaths;
  }

  public void run()
  {
    try
    {
      File[] files = this.directory.listFiles();
      if (files != null)
      {
        int i = files.length;
        // The cap of 200 is applied in listFiles order, which is unspecified, before any sorting.
        if (i > 200)
          i = 200;
        // newest files first
        for (int j = 0; j < i; j++)
          for (int m = j; m < i; m++)
            if (files[m].lastModified() > files[j].lastModified())
            {
              // After pass j, slot j holds the newest of the remaining files; for example, times
              // [1,3,2] become [3,2,1].
              File swap = files[j];
              files[j] = files[m];
              files[m] = swap;
            }
        for (int n = 0; n < i; n++)
        {
          File file = files[n];
          // The name match is case-insensitive and anywhere in the name, so the typeface load
          // below decides which files count.
          if (file.getName().toLowerCase().contains(".ttf"))
          {
            Typeface typeface = null;
            try
            {
              typeface = Typeface.createFromFile(file);
            }
            catch (Exception e)
            {
              // unreadable font file, skipped
            }
            if (typeface != null)
              this.fontPaths.add(file.getAbsolutePath());
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Posted even after a caught exception, with whatever paths were collected so far.
    this.activity.runOnUiThread(new FontListUpdater(this, this.fontPaths));
  }
}
