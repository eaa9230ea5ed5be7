package com.norderen.android.mapapp.infrastructure;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Location permission checks. A request is answered asynchronously through
 * onRequestPermissionsResult, which is where isLocationPermissionGranted is meant to be called.
 * Pass the same requestCode to both methods, since the result is matched by that code.
 */
public interface PermissionsHelper {
    /**
     * Determines whether the location permission requested by the app and passed in onRequestPermissionsResult()
     * has been granted
     * @param dialogContext used to show dialogs to the user
     * @param activity a reference to the parent activity
     * @param requestCode the permission requestCode provided when the permission was requested
     * @param grantResults the grant results from onRequestPermissionsResult()
     * @return true if permission granted, otherwise false
     */
    boolean isLocationPermissionGranted(AlertDialogContext dialogContext, AppCompatActivity activity, int requestCode, int[] grantResults);

    /**
     * Request location permission, if needed.
     * @param activity a reference to the parent activity
     * @param requestCode the permission requestCode to use when requesting the permission
     * @param alertDialogContext used to show dialogs to the user
     * @return true if permission was granted, otherwise false
     */
    boolean checkOrRequestLocationPermission(AppCompatActivity activity, int requestCode,
                                                    AlertDialogContext alertDialogContext);

    /**
     * Checks if the app has location permission.
     * @param activity a reference to the parent activity
     * @return true if we have permission to the device location data, otherwise false
     */
    boolean hasLocationPermission(final AppCompatActivity activity);
}
