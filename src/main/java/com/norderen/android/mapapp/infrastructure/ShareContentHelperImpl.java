/*
 * Writes GPX files under Globals.APP_PATH and wraps each one in an ACTION_SEND intent whose stream
 * extra is a URI from FileAgent. The data comes from the PathCollection and WaypointCollection
 * singletons, and each file name includes the active path or waypoint name when that name is not
 * empty. A backup failure returns null, while the waypoint and path shares log an IOException and
 * still return an intent for the file name.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Context;
import android.content.Intent;

import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareContentHelperImpl implements ShareContentHelper
{
    private static final String TAG = ShareContentHelperImpl.class.getSimpleName();
    private final Context context;
    private final MapAppLogger logger;

    @Inject
    public ShareContentHelperImpl(Context context)
    {
        this.context = context;
        this.logger = new MapAppLogger();
    }

    public Intent createBackupIntent()
    {
        // With active path "Ridge" the name ends in "MapAppTopoBackup_Ridge.gpx"; with an empty
        // name it ends in "MapAppTopoBackup.gpx".
        String filename = Globals.APP_PATH + "MapAppTopoBackup";

        if (!PathCollection.getInstance().getActivePathName().equals(""))
        {
            filename += "_" + PathCollection.getInstance().getActivePathName() + ".gpx";
        }
        else
        {
            filename += ".gpx";
        }

        try
        {
            backupToGPXFile(filename);
        }
        catch (Exception e)
        {
            logger.logError(TAG, "Could not create backup: " + e.getMessage(), null);
            // Callers must handle a null intent here.
            return null;
        }

        // build share intent
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileAgent.getUriForFile(context, new File(filename)));
        shareIntent.setType("text/rtf");

        return shareIntent;
    }

    private void backupToGPXFile(String filename) throws IOException
    {
        // Both writes go to the same file, paths first and then waypoints.
        PathCollection.getInstance().serializeAllPathsToFile(filename, false, true, false);
        WaypointCollection.getInstance().serializeAllWaypointsToFile(filename, true, false, true);
    }

    public Intent createWaypointShareIntent()
    {
        // Same naming as the backup but with the "MapAppTopo" prefix and the active waypoint name,
        // so an active waypoint "Camp" gives "MapAppTopo_Camp.gpx".
        String filename = Globals.APP_PATH + "MapAppTopo";
        if (!WaypointCollection.getInstance().getActiveWaypointName().equals(""))
        {
            filename += "_" + WaypointCollection.getInstance().getActiveWaypointName() + ".gpx";
        }
        else
        {
            filename += ".gpx";
        }

        try
        {
            WaypointCollection.getInstance().serializeActiveWaypoint(true, filename);
        }
        catch (IOException e)
        {
            // Execution continues after a failed write, so the intent may point to a file that is
            // missing or left from an earlier share.
            logger.logError(TAG, "Could not save active waypoint: "+e.getMessage(), null);
        }

        // build share intent
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileAgent.getUriForFile(context, new File(filename)));
        shareIntent.setType("text/rtf");

        return shareIntent;
    }

    public Intent createPathShareIntent()
    {
        // Shares the "MapAppTopo" prefix with the waypoint share, so a path and a waypoint with
        // the same name write to the same file.
        String filename = Globals.APP_PATH + "MapAppTopo";
        if (!PathCollection.getInstance().getActivePathName().equals(""))
        {
            filename += "_" + PathCollection.getInstance().getActivePathName() + ".gpx";
        }
        else
        {
            filename += ".gpx";
        }

        try
        {
            PathCollection.getInstance().serializeActivePath(true, filename);
        }
        catch (IOException e)
        {
            logger.logError(TAG, "Could not save active path: " + e.getMessage(), null);
        }

        // build share intent
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileAgent.getUriForFile(context, new File(filename)));
        shareIntent.setType("text/rtf");

        return shareIntent;
    }
}
