/*
 * When the loading dialog is cancelled, this logs the event and finishes the whole host activity
 * rather than only removing the fragment.
 */
package garteto.picasa;

import android.content.DialogInterface;

import com.taldetor.android.AppLog;

class PhotosCancelListener implements DialogInterface.OnCancelListener
{
    final PicasaAlbumPhotosFragment owner;
    
    PhotosCancelListener(PicasaAlbumPhotosFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void onCancel(DialogInterface di) {
        AppLog.debug("PicasaAlbumPhotosActivity - ", " Loading Photos canceled.");
        owner.getActivity().finish();
    }
}
