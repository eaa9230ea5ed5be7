/*
 * Builds send intents for a backup file, the active waypoint or the active path.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Intent;

public interface ShareContentHelper
{
    public Intent createBackupIntent();
    public Intent createWaypointShareIntent();
    public Intent createPathShareIntent();
}
