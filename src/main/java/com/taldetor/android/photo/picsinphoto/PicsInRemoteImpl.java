/*
 * Answers the remote ping for the bound service. It reports the installed version code and starts
 * the uploader job once per process, using a static flag on the service, and returns the status as
 * JSON text.
 */
package com.taldetor.android.photo.picsinphoto;

import android.content.pm.PackageManager;

import com.taldetor.android.AppLog;

import garteto.gallery.JobScheduler;

import org.json.JSONObject;

class PicsInRemoteImpl extends PicsinRemoteStub {
  final PicsInService service;

  PicsInRemoteImpl(PicsInService service) {
    this.service = service;
  }

  @Override
  public String ping(String packageName) {
    PackageManager packageManager = this.service.getPackageManager();
    JSONObject status = new JSONObject();
    try {
      // Flag 128 also requests metadata, but only versionCode is read. If the lookup throws, the
      // remaining keys are skipped and the JSON built so far is returned.
      status.put("vc", packageManager.getPackageInfo(this.service.getPackageName(), 128).versionCode);

      // The values before and after the start tell the caller whether this ping was the one that
      // started the uploader.
      status.put("uploader_started_before", PicsInService.uploaderStarted);
      if (!PicsInService.uploaderStarted) {
        AppLog.debug("PicsIn Service starting uploader");
        JobScheduler.start(this.service.getApplicationContext());
        PicsInService.uploaderStarted = true;
      }
      status.put("uploader_started_after", PicsInService.uploaderStarted);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return status.toString();
  }
}
