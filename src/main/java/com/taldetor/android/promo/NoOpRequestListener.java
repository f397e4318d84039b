/*
 * JsonCallback holding a PromoSendActivity that does nothing in onSuccess or onError, so both the
 * response and any failure are dropped.
 */
package com.taldetor.android.promo;

import org.json.JSONObject;

import garteto.upload.JsonCallback;

class NoOpRequestListener implements JsonCallback {
    final PromoSendActivity activity;
    
    NoOpRequestListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {       
    }
    
    @Override
    public void onError(JSONObject json, Exception exception) {
    }
}
