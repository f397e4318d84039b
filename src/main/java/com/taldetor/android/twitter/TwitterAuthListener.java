package com.taldetor.android.twitter;

/**
 * Told by TwitterAuth whether a Twitter sign-in is kept.
 */
public interface TwitterAuthListener {
    void onAuthSuccess();

    void onAuthFailure();
}
