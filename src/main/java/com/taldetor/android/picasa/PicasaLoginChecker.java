/*
 * Reports whether Picasa credentials are stored, by reading the token and token secret from the
 * private "PicasaPref" preferences. The PicasaUploader reads the same keys.
 */
package com.taldetor.android.picasa;

import android.content.Context;
import android.content.SharedPreferences;

public class PicasaLoginChecker
{
    public static final String LOG_TAG;
    public Context context;
    /**
     * May be null, in which case notifyLoginState reads the preferences but notifies no one.
     */
    PicasaAuthListener listener;
    
    static {
        LOG_TAG = String.valueOf(PicasaLoginChecker.class.getSimpleName()) + " - ";
    }
    
    public PicasaLoginChecker(final Context context) {
        super();
        this.context = context;
    }
    
    /**
     * Success needs both the token and the secret; if either one is missing, onAuthFailure is
     * called. The listener is called synchronously on the calling thread.
     */
    public void notifyLoginState() {
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("PicasaPref", Context.MODE_PRIVATE);
        final String string = sharedPreferences.getString("credentialsToken", null);
        final String string2 = sharedPreferences.getString("credentialsTokenSecret", null);
        if (string != null && string2 != null) {
            if (this.listener != null) {
                this.listener.onAuthSuccess();
            }
            return;
        }
        if (this.listener != null) {
            this.listener.onAuthFailure();
        }
    }
    
    public void setListener(final PicasaAuthListener listener) {
        this.listener = listener;
    }
}
