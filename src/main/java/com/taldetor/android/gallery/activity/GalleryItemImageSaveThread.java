/*
 * Downloads the item's original image on a background thread and saves it as a PNG file under a
 * folder named by a string resource. Storage is checked before network. A save, a failed save and
 * missing storage each dismiss the activity's progress dialog; the no-network path calls the
 * activity's refresh instead.
 */
package com.taldetor.android.gallery.activity;

import java.io.File;
import java.io.InputStream;

import com.taldetor.android.R;

import garteto.util.BitmapLoader;
import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class GalleryItemImageSaveThread extends Thread {
    final GalleryItemActivity activity;
    
    GalleryItemImageSaveThread(final GalleryItemActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (BitmapLoader.isStorageAvailable(this.activity)) {
            // The name is a resource string, an underscore and the current time in milliseconds,
            // for example prefix_1700000000000.png, so saves in different milliseconds get
            // distinct names.
            final String string = String.valueOf(this.activity.getResources().getString(2131296415)) + "_" + System.currentTimeMillis() + ".png";
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                try {
                    final InputStream stream = NetworkUtils.openStream("http://gallery.example/items/" + this.activity.item.getId() + "/orig");
                    final File file = BitmapLoader.saveToFile(this.activity, this.activity.getResources().getString(2131296418), string, stream, false);
                    DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
                    GalleryItemActivity.imageSaved(this.activity, file.getAbsolutePath());
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
                    ToastUtils.showToast(this.activity, R.string.msg_error_cannot_save_file);
                }
                return;
            }
            // Without network nothing is downloaded and the activity's refresh runs instead.
            this.activity.refresh();
        }
        else {
            DialogUtils.dismissProgressDialog(this.activity, this.activity.progressDialog);
            // The storage message reaches the UI thread through StorageUnavailableRunnable.
            this.activity.runOnUiThread(new StorageUnavailableRunnable(this));
        }
    }
}
