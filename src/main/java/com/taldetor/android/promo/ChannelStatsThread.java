/*
 * Each thread sends one request to the given URL; the JSON answer is discarded and any exception
 * is only logged, so a failed report never reaches the screen.
 */
package com.taldetor.android.promo;

import com.taldetor.android.AppLog;

import garteto.util.NetworkUtils;

/**
 * Reports one share channel to the statistics server, off the UI thread.
 */
class ChannelStatsThread extends Thread {
    final PromoSendActivity activity;
    private final String url;

    ChannelStatsThread(PromoSendActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            NetworkUtils.getJson(url);
        } catch (Exception e) {
            AppLog.warn("ChannelStatsThread", "channel statistics failed: " + e);
        }
    }
}
