package com.paypal.android.MEP;

import android.content.Context;

/**
 * Stub of the PayPal MPL library (not served here): it initializes and takes its settings under
 * the library's own short names, but offers no payment, so nothing is ever paid.
 */
public class PayPal {
    private static PayPal instance;

    public static synchronized PayPal getInstance() {
        return instance;
    }

    /**
     * Ignores context, app id and server here, unlike the library, which initializes with them.
     */
    public static synchronized PayPal initWithAppID(Context context, String appId, int server) {
        instance = new PayPal();
        return instance;
    }

    public boolean isLibraryInitialized() {
        return true;
    }

    public void setLanguage(String language) {
    }

    public void a(int value) {
    }

    public void b(int value) {
    }

    public void c(int value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void c(String url) {
    }
}
