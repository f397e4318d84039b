/*
 * Receives PayPal payment outcomes and only writes them to the debug log; it keeps no state, so
 * any instance behaves the same.
 */
package com.taldetor.android.paypal;

import com.paypal.android.MEP.PayPalResultDelegate;
import com.taldetor.android.AppLog;

import java.io.Serializable;

public class PaymentResultListener implements PayPalResultDelegate, Serializable {
	@Override
	public void onPaymentCanceled(String paymentStatus) {
		AppLog.debug("onPaymentCanceled paymentStatus: " + paymentStatus);
	}

	@Override
	public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID,
			String errorMessage) {
		// Every failure detail, including correlation and error IDs, goes into a single log line.
		AppLog.debug("onPaymentFailed payKey: " + payKey + "paymentStatus: " + paymentStatus + " correlationID: "
				+ correlationID + " errorID: " + errorID + " errorMessage: " + errorMessage);
	}

	@Override
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		AppLog.debug("onPaymentSucceeded payKey: " + payKey + "paymentStatus: " + paymentStatus);
	}
}
