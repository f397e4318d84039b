/*
 * Receives a login load result for PromoSendActivity; onLoaded casts the response to
 * LoginController, so any other Response type throws ClassCastException.
 */
package com.taldetor.android.promo;

import garteto.api.LoaderListener;
import garteto.api.LoginController;
import garteto.api.Response;

class LoginCheckListener implements LoaderListener {   
    final PromoSendActivity activity;
    
    LoginCheckListener(PromoSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Response response) {
       if (((LoginController) response).isSuccess()) {
           
       }
    }
    
    @Override
    public void onLoadFailed(Response response, Exception exception) {        
    }
}
