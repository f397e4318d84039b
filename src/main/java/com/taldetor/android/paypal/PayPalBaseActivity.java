/*
 * Base for PayPal screens. On creation it shows a cancelable progress dialog and starts
 * InitThread, which configures the library and posts the outcome to handler. Success dismisses the
 * dialog and calls the subclass's setupButtons; failure handling is left to subclasses through
 * onInitFailure.
 */
package com.taldetor.android.paypal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.paypal.android.MEP.PayPal;
import com.taldetor.android.AppLog;

import garteto.util.Analytics;
import garteto.util.DialogUtils;

public abstract class PayPalBaseActivity extends Activity {
	/**
	 * Built with the activity so InitThread can post to it; ActivityHandler turns the messages
	 * into the init callbacks.
	 */
	Handler handler = new ActivityHandler(this);

	private ProgressDialog progressDialog;
	
	protected abstract void setupButtons();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Analytics.getInstance(this).trackPageView("paypal:onCreate");

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		DialogUtils.showProgressDialog(this, progressDialog);

		new InitThread(this).start();
	}

	public abstract void onInitFailure();

	public void onInitSuccess() {
		// The result can arrive after the user has left; a finishing activity gets no buttons.
		if (!isFinishing()) {
			Log.d(AppLog.LOG_TAG, "initSuccess.... setupbuttons");
			Analytics.getInstance(this).trackPageView("paypal:setupButtons");
			
			DialogUtils.dismissProgressDialog(this, progressDialog);

			setupButtons();
		}
	}

	/**
	 * Lets InitThread, a separate class, run the private setupPayPal.
	 */
	static void access$1500(PayPalBaseActivity activity) {
		activity.setupPayPal();
	}

	private void setupPayPal() {
		// Configuration runs only when no PayPal instance exists, so later activities reuse the
		// existing one.
		if (PayPal.getInstance() == null) {
			PayPal mep = PayPal.initWithAppID(this, "YOUR_PAYPAL_APP_ID", 1);
			mep.b(0);
			mep.c(1);
			mep.setLanguage("en_US");
			mep.c("https://www.paypal.com/cgi-bin/webscr");
			mep.a(1);
			mep.b(false);
			mep.c(false);
		}
	}
}
