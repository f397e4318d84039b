/*
 * Started by AsyncRequest.uploadAvatar. run streams the file to the URL through
 * NetworkUtils.uploadFile, with the extra parameters and an extension built from the format's enum
 * name. It then parses the reply text as JSON and calls the callback exactly once, with either
 * onSuccess or onError.
 */
package garteto.api;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

import garteto.model.ImageFormat;
import garteto.upload.JsonCallback;
import garteto.util.NetworkUtils;

/**
 * Uploads an avatar picture as a multipart file and hands the JSON reply, or the failure, to the
 * callback.
 */
class AvatarUploadThread extends Thread {
    private final JsonCallback callback;
    private final String url;
    private final String params;
    private final File file;
    private final ImageFormat format;

    AvatarUploadThread(JsonCallback callback, String url, String params, File file, ImageFormat format) {
        this.callback = callback;
        this.url = url;
        this.params = params;
        this.file = file;
        this.format = format;
    }

    @Override
    public void run() {
        try {
            String reply = NetworkUtils.uploadFile(new FileInputStream(this.file), this.url, this.params, "." + this.format.name());
            // A null reply is turned into an exception so that it takes the same onError path as a
            // network or JSON failure.
            if (reply == null) {
                throw new Exception("No reply to the avatar upload");
            }
            this.callback.onSuccess(new JSONObject(reply));
        } catch (Exception e) {
            this.callback.onError(null, e);
        }
    }
}
