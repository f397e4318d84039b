/*
 * JsonCallback bound to a PromoSendActivity that discards both the success JSON and any error, so
 * calls using it finish silently.
 */
package com.taldetor.android.promo;

import org.json.JSONObject;

import garteto.upload.JsonCallback;

class NoOpJsonListener implements JsonCallback {
    final PromoSendActivity activity;
    
    NoOpJsonListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {       
    }
    
    @Override
    public void onError(JSONObject json, Exception exception) {
    }
}
