/*
 * Background thread that downloads one file from a URL into a folder under the given file name
 * through NetworkUtils. It reports back through a TermsBackClickListener built from this thread
 * and its request id.
 */
package com.taldetor.android.photo;

import garteto.util.NetworkUtils;

class DownloadThread extends Thread {
    final MaskItemClickListener owner;

    private final String fileName;
    private final String folder;
    private final int requestId;
    private final String url;

    DownloadThread(MaskItemClickListener owner, String url, String fileName, String folder, int requestId) {
        this.owner = owner;
        this.url = url;
        this.fileName = fileName;
        this.folder = folder;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        NetworkUtils.downloadFile(url, true, false, fileName, folder, new TermsBackClickListener(this, requestId));
    }
}
