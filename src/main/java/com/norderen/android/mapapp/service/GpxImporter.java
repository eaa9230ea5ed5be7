/*
 * Reads GPX text from the URI in an incoming intent and appends its waypoints and paths to the
 * shared WaypointCollection and PathCollection. It first records the gpxFile flag in default
 * SharedPreferences and makes sure the user data folders exist. A content-scheme URI is read
 * through the ContentResolver; any other URI is treated as a path on disk. Any read or parse error
 * is logged and shown as a toast and ends the import; the success toast appears only after both
 * collections have been appended.
 */
package com.norderen.android.mapapp.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GpxImporter {
    public static final String TAG="GpxImporter";

    /**
     * Imports gpx data from an intent holding the path to a gpx file.
     *
     * @param gpxFile stored in the preferences as whether the app was started from a file
     */
    public static void importGPXDataFromFile(Context context, Intent intent, boolean gpxFile) {

        final MapAppLogger LOGGER = new MapAppLogger();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("com.norderen.android.mapapp.STARTED_FROM_FILE", gpxFile);
        // commit writes synchronously, so the flag is stored before reading starts.
        editor.commit();

        // The paths and waypoints are written into the user data folders, which a file opened
        // before the first country download finds missing.
        new FileAgent().ensureFileSystemSetup();

        Uri u = intent.getData();

        String scheme = u.getScheme();
        if ("content".equals(scheme)) {
            String gpxData = null;
            try (InputStream attachment = context.getContentResolver().openInputStream(u)) {
                // A provider can return a null stream, and then the method returns with no toast
                // at all.
                if (attachment == null) {
                    return;
                } else {
                    StringBuilder builder = new StringBuilder();
                    // No charset is given, so the platform default is used, which is UTF-8 on
                    // Android.
                    BufferedReader r = new BufferedReader(new InputStreamReader(attachment));
                    String line;
                    while ((line = r.readLine()) != null) {
                        // Lines are rejoined with "\n" whatever the original line endings were,
                        // and a trailing newline follows the last line; for example "a\r\nb"
                        // becomes "a\nb\n".
                        builder.append(line);
                        builder.append("\n");
                    }

                    gpxData = builder.toString();
                    // Waypoints are appended before paths, so if path parsing throws, the
                    // waypoints already added stay in place and the error toast is shown.
                    WaypointCollection.getInstance().appendWaypointsFromFile(gpxData);
                    PathCollection.getInstance().appendPathsFromFile(gpxData);
                }
            } catch (Exception e) {
                LOGGER.logError(TAG,"Could not read gpx file: " + e.getMessage(), null);
                Toast.makeText(context, "Could not read gpx file" + e.getMessage(),
                        Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            String dataAsString = null;
            String filePath = u.getPath();
            // An opaque URI has no path, and the import ends silently.
            if (filePath == null) {
                return;
            }
            File f = new File(filePath);
            // The path is turned into a file URL and read with UTF-8 given explicitly.
            try (BufferedReader r = new BufferedReader(new InputStreamReader(f.toURI().toURL().openStream(), "UTF-8"))) {
                StringBuilder builder = new StringBuilder(0);
                String line;
                while ((line = r.readLine()) != null) {
                    // Unlike the content branch, each line is trimmed here; for example "  <wpt>"
                    // is stored as "<wpt>".
                    builder.append(line.trim());
                    builder.append("\n");
                }
                dataAsString = builder.toString();
                WaypointCollection.getInstance().appendWaypointsFromFile(dataAsString);
                PathCollection.getInstance().appendPathsFromFile(dataAsString);
            } catch (Exception e) {
                LOGGER.logError(TAG,"Could not read gpx file: " + e.getMessage(), null);
                Toast.makeText(context, "Could not read gpx file" + e.getMessage(),
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        // If we were able to read the file, display a message telling the user about
        // the imported gpx file.
        Toast.makeText(context, context.getString(R.string.gpx_file_imported),
                Toast.LENGTH_LONG).show();
    }
}
