package com.paypal.android.MEP;

/**
 * Stub of the PayPal MPL library (not served here): told how a payment ended.
 */
public interface PayPalResultDelegate {
    void onPaymentSucceeded(String payKey, String paymentStatus);

    void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage);

    void onPaymentCanceled(String paymentStatus);
}
