/*
 * Logout confirmation handler. It wipes the static credentials and the authorizing flag, all web
 * cookies and the PicasaPref preferences, and sets postToPicasa to false in the app's own
 * preference file. Then it closes the fragment and notifies the page handler if one is set.
 */
package garteto.picasa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import garteto.util.AppConfig;

class LogoutDialogListener implements DialogInterface.OnClickListener
{
    final PicasaAuthFragment owner;
    
    LogoutDialogListener(PicasaAuthFragment fragment) {
        owner = fragment;
    }
    
    @Override
    public void onClick(DialogInterface di, int i) {
        PicasaAuthFragment.credentials = null;
        PicasaAuthFragment.authorizing = false;
        CookieManager.getInstance().removeAllCookie();
        SharedPreferences preferences = owner.getActivity().getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        // The preference file name is sinPref_ followed by the app_name_short string, looked up by
        // name through AppConfig; commit writes the change synchronously.
        owner.getActivity().getSharedPreferences(
        			"sinPref_" + owner.getString(AppConfig.getResourceId(owner.getActivity().getApplicationContext(), "app_name_short")),
        				Context.MODE_PRIVATE).edit().putBoolean("postToPicasa", false).commit();
        
        owner.closeFragment();
        if (owner.pageHandler != null)
            owner.pageHandler.onDismiss();
    }
}
