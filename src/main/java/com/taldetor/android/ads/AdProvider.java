/*
 * Lists one provider, TALDETOR, which AdDisplayer only prints in its log.
 */
package com.taldetor.android.ads;

/**
 * The ad networks a banner can come from.
 */
public enum AdProvider {
    TALDETOR
}
