/*
 * Two callbacks without arguments: only success or failure is reported.
 */
package com.taldetor.android.picasa;

/**
 * Told by PicasaLoginChecker whether a Picasa token and secret are stored.
 */
public interface PicasaAuthListener {
    void onAuthSuccess();

    void onAuthFailure();
}
