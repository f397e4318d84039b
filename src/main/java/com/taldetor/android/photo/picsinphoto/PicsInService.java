/*
 * Answers each bind with a new PicsInRemoteImpl built on this service, which carries out the
 * remote calls.
 */
package com.taldetor.android.photo.picsinphoto;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service StartActivity binds: its ping reports the version and starts the uploader once.
 */
public class PicsInService extends Service {

    /** Set once the uploader is started, for the life of the process. */
    static boolean uploaderStarted = false;

    @Override
    public IBinder onBind(Intent intent) {
        return new PicsInRemoteImpl(this);
    }
}
