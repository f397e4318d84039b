/*
 * Records agreement to the terms by setting "terms_agreed" to true in the session tracker's JSON
 * and sending its serialized text to the terms presenter's updatePreferences.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.api.SessionManager;

class TermsCloseClickListener implements View.OnClickListener {
    final TermsOfServiceAgreementActivity activity;

    TermsCloseClickListener(TermsOfServiceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject json = SessionManager.getInstance().getTracker().getJson();
            json.put("terms_agreed", true);
            this.activity.termsPresenter.updatePreferences(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
