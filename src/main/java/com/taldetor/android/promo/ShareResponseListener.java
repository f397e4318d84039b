/*
 * JsonCallback tied to a PromoSendActivity whose success and error methods are both empty, so
 * neither the JSON nor the exception is acted on.
 */
package com.taldetor.android.promo;

import org.json.JSONObject;

import garteto.upload.JsonCallback;

class ShareResponseListener implements JsonCallback {
    final PromoSendActivity activity;
    
    ShareResponseListener(PromoSendActivity activity) {
        this.activity = activity;
    }
      
    @Override
    public void onSuccess(JSONObject json) {
    }
    
    @Override
    public void onError(JSONObject json, Exception exception) {        
    }
}
