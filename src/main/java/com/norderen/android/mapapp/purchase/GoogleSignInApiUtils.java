/*
 * Turns a failed Google Play services connection into the remedy shown to the user. Sign-in,
 * missing-permission and general resolution errors start the result's own resolution.
 * Version-update, disabled-service and missing-service errors show the GoogleApiAvailability error
 * dialog. Each path uses its own request code, so the activity's onActivityResult can tell them
 * apart. Any other error code is only logged.
 */
package com.norderen.android.mapapp.purchase;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class GoogleSignInApiUtils {

  // start activity results
  public static final int REQUEST_RESOLUTION_REQUIRED = 1982;
  public static final int REQUEST_SERVICE_DISABLED = 1983;
  public static final int REQUEST_SERVICE_MISSING = 1984;
  public static final int REQUEST_SERVICE_MISSING_PERMISSION = 1985;
  public static final int REQUEST_SERVICE_VERSION_UPDATE_REQUIRED = 1986;
  public static final int REQUEST_SIGN_IN_REQUIRED = 1987;

  /**
   * Starts the resolution or shows the error dialog for a failed connection. The calling activity receives the
   * outcome in {@link Activity#onActivityResult} with one of the request codes above.
   */
  public static void handleConnectionFailed(ConnectionResult connectionResult, Activity activity, String action) {
    // Logged before handling, so it appears in later Crashlytics reports.
    FirebaseCrashlytics.getInstance().log("handleConnectionFailed(): connectionResult=" + connectionResult);
    try {
      Dialog errorDialog;
      switch (connectionResult.getErrorCode()) {
        case ConnectionResult.SIGN_IN_REQUIRED:
          // Without a resolution, nothing is shown for this error.
          if (connectionResult.hasResolution()) {
            connectionResult.startResolutionForResult(activity, REQUEST_SIGN_IN_REQUIRED);
          }
          break;

        case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
          // getErrorDialog can return null, so the dialog is shown only when one is returned.
          errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), REQUEST_SERVICE_VERSION_UPDATE_REQUIRED);
          if (errorDialog != null) {
            errorDialog.show();
          }
          break;

        case ConnectionResult.SERVICE_DISABLED:
          errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), REQUEST_SERVICE_DISABLED);
          if (errorDialog != null) {
            errorDialog.show();
          }
          break;

        case ConnectionResult.SERVICE_MISSING:
          errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), REQUEST_SERVICE_MISSING);
          if (errorDialog != null) {
            errorDialog.show();
          }
          break;

        case ConnectionResult.SERVICE_MISSING_PERMISSION:
          if (connectionResult.hasResolution()) {
            connectionResult.startResolutionForResult(activity, REQUEST_SERVICE_MISSING_PERMISSION);
          }
          break;

        case ConnectionResult.RESOLUTION_REQUIRED:
          if (connectionResult.hasResolution()) {
            connectionResult.startResolutionForResult(activity, REQUEST_RESOLUTION_REQUIRED);
          }
          break;
      }
    } catch(Exception ex) {
      // startResolutionForResult can throw if its pending intent can no longer be sent. The error
      // is recorded and not rethrown, so the caller continues.
      FirebaseCrashlytics.getInstance().recordException(ex);
    }
  }
}
