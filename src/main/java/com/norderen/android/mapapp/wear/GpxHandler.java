package com.norderen.android.mapapp.wear;

import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.Waypoint;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Writes waypoints and paths into the shared collections, skipping any item whose ID is already
 * stored.
 */
public class GpxHandler {
    // region private fields
    private final MapAppLogger _logger;
    // endregion

    // region private const
    private static final String TAG = "GpxHandler";
    // endregion

    // region constructors
    public GpxHandler(final MapAppLogger logger) {
        _logger = logger;
    }
    // endregion

    /**
     * Reads the whole GPX stream with the app's GPX readers; waypoints are stored before paths. A
     * failure is logged, and what was stored before it stays.
     */
    public void append(InputStream inputStream) {
        try {
            String gpx = RequestHelper.fromInputStream(inputStream);
            appendWaypoints(WaypointCollection.deserializeWaypointsFromString(gpx));
            appendPaths(PathCollection.deserializePathsFromString(gpx));
        } catch (IOException | XmlPullParserException | ParseException e) {
            _logger.logError(TAG, "append failed", e);
        }
    }

    private void appendWaypoints(List<Waypoint> waypoints) throws IOException, XmlPullParserException, ParseException {

        // Make sure the PathCollection is initialized.
        PathCollection.getInstance().initialize();

        // Write all the new waypoints to file.
        for (Waypoint newWp : waypoints) {
            // An ID of 0 is never compared, so every waypoint with ID 0 is written. Any other ID
            // is skipped when a stored waypoint already has it.
            boolean isNew = true;
            if (newWp.getID() != 0) {
                for (Waypoint existingWp : WaypointCollection.getInstance().waypoints) {
                    if (newWp.getID() == existingWp.getID()) {
                        isNew = false;
                        break;
                    }
                }
            }

            if (isNew) {
                WaypointCollection.getInstance().serializeWaypointToFile(newWp, false, "");
            }
        }
    }

    private void appendPaths(List<MapPath> paths) throws IOException, XmlPullParserException, ParseException {

        // Make sure the PathCollection is initialized.
        PathCollection.getInstance().initialize();

        // Write all the new map paths to file.
        for (MapPath newPath : paths) {
            // Same rule as for waypoints. ID 0 always counts as new, and any other ID is skipped
            // when a stored path already has it.
            boolean isNew = true;
            if (newPath.getID() != 0) {
                for (MapPath existing : PathCollection.getInstance().paths) {
                    if (newPath.getID() == existing.getID()) {
                        isNew = false;
                        break;
                    }
                }
            }

            if (isNew) {
                PathCollection.getInstance().serializePathToFile(newPath, false, "");
            }
        }
    }
}
