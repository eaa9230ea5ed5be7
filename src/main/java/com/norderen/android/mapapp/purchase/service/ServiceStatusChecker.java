/*
 * Reports whether MapDownloadIntentService appears in ActivityManager's running services by
 * comparing class names; no other service is checked.
 */
package com.norderen.android.mapapp.purchase.service;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceStatusChecker {

  public static boolean isProcessingIntentServiceRunning(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for the whole running-service list with no cap.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (MapDownloadIntentService.class.getName().equals(service.service.getClassName()))
        return true;
    }
    return false;
  }

}
