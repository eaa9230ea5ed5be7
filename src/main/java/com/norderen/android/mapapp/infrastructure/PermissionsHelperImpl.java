/*
 * Checks and requests the fine-location permission for an activity, returning true only when it is
 * already granted. When it is not granted, the code either asks the system directly or shows a
 * yes/no rationale dialog whose positive button then makes the request. A flag recording that a
 * permission result has arrived at least once is loaded from SharedPreferences in the constructor
 * and saved in isLocationPermissionGranted, so it survives restarts.
 * checkOrRequestLocationPermission starts a request, and the grant results later passed to
 * isLocationPermissionGranted decide the outcome and may show the rationale again.
 */
package com.norderen.android.mapapp.infrastructure;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norderen.android.mapapp.R;

import javax.inject.Inject;

public class PermissionsHelperImpl implements PermissionsHelper
{
    private static final int PERMISSIONS_REQUEST_LOCATION = 4001;
    private static final String PERMISSIONS_REQUEST_LOCATION_ASKED_AT_LEAST_ONCE = "PERMISSIONS_REQUEST_LOCATION_ASKED_AT_LEAST_ONCE";
    /**
     * Cached copy of the persisted flag; once true, checkOrRequestLocationPermission never calls
     * requestPermissions directly and only asks through the rationale dialog.
     */
    private boolean hasAskedForLocationPermissionAtLeastOnce;
    private final SharedPreferences sharedPreferences;
    private final StringProvider stringProvider;

    @Inject
    public PermissionsHelperImpl(SharedPreferences sharedPreferences, StringProvider stringProvider)
    {

        // Defaults to false when the key is absent, so a fresh install starts in the never-asked
        // state.
        this.hasAskedForLocationPermissionAtLeastOnce = sharedPreferences.getBoolean(PERMISSIONS_REQUEST_LOCATION_ASKED_AT_LEAST_ONCE, false);
        this.sharedPreferences = sharedPreferences;
        this.stringProvider = stringProvider;
    }

    public boolean hasLocationPermission(AppCompatActivity activity)
    {
        return ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Every path except an existing grant returns false, so false means the permission is not held
     * now, not that it was refused; any answer arrives later through the request code.
     */
    public boolean checkOrRequestLocationPermission(final AppCompatActivity activity, final int requestCode, final AlertDialogContext context)
    {
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {
            if (hasAskedForLocationPermissionAtLeastOnce)
            {
                // After an earlier result, the rationale flag being false means there is nothing
                // to show and no request is made, so the caller just gets false.
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    return false;
                }
                else
                {
                    showLocationRationale(activity, requestCode, context);
                    return false;
                }
            }

            // First-time path: with no recorded result, a missing rationale leads straight to the
            // system request.
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
            {
                showLocationRationale(activity, requestCode, context);
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            }


            return false;
        }

        return true;
    }

    /**
     * An empty grantResults leaves the flag unchanged and counts as denied; for example
     * {PERMISSION_GRANTED} returns true, while {PERMISSION_DENIED} returns false and may reopen
     * the rationale.
     */
    public boolean isLocationPermissionGranted(AlertDialogContext context, final AppCompatActivity activity, final int requestCode, final int[] grantResults)
    {
        if (grantResults.length > 0)
        {
            hasAskedForLocationPermissionAtLeastOnce = true;
            // commit writes synchronously, so the flag is stored before this method returns.
            sharedPreferences.edit().putBoolean(PERMISSIONS_REQUEST_LOCATION_ASKED_AT_LEAST_ONCE, true).commit();
        }

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          return true;
        }

        // Permission denied.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            showLocationRationale(activity, requestCode, context);
        }
        return false;
    }


    /**
     * Only the positive button requests the permission again with the caller's request code; the
     * neutral callback does nothing.
     */
    private void showLocationRationale(final AppCompatActivity activity, final int requestCode, AlertDialogContext context)
    {
        context.showYesNoInfo("Permissions",
                stringProvider.getString(R.string.location_updates_disabled),
                stringProvider.getString(R.string.location_updates_disabled_positive_button),
                stringProvider.getString(R.string.location_updates_disabled_negative_button),
                new AlertDialogContext.Listener()
                {
                    public void positiveButtonClicked()
                    {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                requestCode);
                    }

                    public void neutralButtonClicked()
                    {

                    }
                }
        );
    }
}
