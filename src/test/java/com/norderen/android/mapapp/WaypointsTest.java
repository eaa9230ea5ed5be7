/*
 * Follows one waypoint through the main screen. It is created with the add-location dialog,
 * selected again by a tap at the map's centre, renamed in the info pane's title field, and shared.
 * After each step the GPX file that WaypointCollection keeps for the waypoint is checked. At the
 * end, that content is compared with what the app's content provider serves for the shared URI.
 */
package com.norderen.android.mapapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.Waypoint;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaypointsTest {

    @Test
    public void addedWaypointIsSelectedByTapRenamedAndShared() throws Exception {
        MainActivity activity = MainScreenFixture.startMainScreen("swe").get();
        MapView mapView = activity.findViewById(R.id.drawView);

        // The info pane's add-location button opens the dialog at the screen centre.
        ((ViewGroup) activity.findViewById(R.id.fabContainer)).getChildAt(0).performClick();
        // Idling lets the dialog show, so getLatestDialog returns it and not an earlier dialog.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.waypoint_name)).setText("Camp");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the positive button's work finish before the collection and its file
        // are read.
        ShadowLooper.idleMainLooper();

        assertEquals(1, WaypointCollection.getInstance().waypoints.size());
        Waypoint waypoint = WaypointCollection.getInstance().waypoints.get(0);
        assertEquals("Camp", waypoint.getName());
        assertTrue(WaypointCollection.getGpxFile(waypoint).exists());

        // The tap lands at the map's centre, where the new waypoint was placed, so it selects the
        // waypoint and the title field shows "Camp".
        MainScreenFixture.tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        EditText title = activity.findViewById(R.id.txt_edit_title);
        assertEquals("Camp", title.getText().toString());

        // The "&" is special in XML, so the read-back at the next lines checks that the name
        // survives the GPX file.
        title.setText("Base & camp");
        // The Done action commits the rename; the check right after it shows that this takes
        // effect without idling the looper.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Base & camp", waypoint.getName());
        String gpx = new String(Files.readAllBytes(WaypointCollection.getGpxFile(waypoint).toPath()), StandardCharsets.UTF_8);
        assertEquals("Base & camp", WaypointCollection.deserializeWaypointsFromString(gpx).get(0).name);

        activity.findViewById(R.id.action_share_waypoint).performClick();
        // The share goes out as a chooser; the actual ACTION_SEND intent is inside its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norderen.android.mapapp.provider", uri.getAuthority());
        // The provider serves the shared file: its name and size come from the file itself.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            String name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            // The display name is resolved under Globals.APP_PATH; the last check compares that
            // file's bytes with the GPX text read earlier.
            File file = new File(Globals.APP_PATH, name);
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals(gpx, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }
}
