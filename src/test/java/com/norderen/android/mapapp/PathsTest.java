/*
 * Checks the path details panel end to end under Robolectric. A GPX track is written into the
 * app's saved-paths folder, and the main screen is started, then started again with the default
 * time zone changed; only the second activity is driven. A tap on the map opens the path's panel,
 * whose distance, time and speed must match the path's own formatting methods. The test then
 * renames the path and reads the rewritten file, follows the share intent through the content
 * resolver to the shared bytes, and confirms deletion through the hint dialog. The default time
 * zone is process-wide, so a field holds it and tearDown restores it.
 */
package com.norderen.android.mapapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.purchase.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PathsTest {

    /** A logged walk of an hour across the middle of the Swedish overview, as the app saves it. */
    static final String WALK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\">\n<trk>\n<name>Morning walk</name>\n<desc>Log</desc>\n<number>1</number>\n<trkseg>\n"
            + "<trkpt lon=\"16.0\" lat=\"64.56\"><ele>300.0</ele><time>2024-06-01T08:00:00.000Z</time></trkpt>\n"
            + "<trkpt lon=\"16.9\" lat=\"64.56\"><ele>310.0</ele><time>2024-06-01T08:30:00.000Z</time></trkpt>\n"
            + "<trkpt lon=\"17.8\" lat=\"64.56\"><ele>320.0</ele><time>2024-06-01T09:00:00.000Z</time></trkpt>\n"
            + "</trkseg>\n</trk>\n</gpx>\n";

    /**
     * Captured when the test instance is built, before the test body changes the zone, so tearDown
     * can put back the JVM's original default.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so later tests never inherit the Tokyo zone.
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void tappedPathShowsItsValuesAndIsRenamedSharedAndDeleted() throws Exception {
        // Written before the main screen starts, so the path is already on disk when the app reads
        // its saved paths; the size check below expects exactly this one.
        File saved = new File(Globals.APP_PATH, "userdata/paths/path_7.gpx");
        // Creates userdata/paths in a fresh sandbox; mkdirs returns false when the folder exists,
        // and that result is ignored.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), WALK.getBytes(StandardCharsets.UTF_8));
        MainScreenFixture.startMainScreen("swe");
        // The next start is on a device in another time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // The activity from this second start, made under the Tokyo zone, is the one whose panel
        // and buttons are used below.
        MainActivity activity = MainScreenFixture.nextStart(null).get();
        MapView mapView = activity.findViewById(R.id.drawView);
        assertEquals(1, PathCollection.getInstance().paths.size());
        MapPath path = PathCollection.getInstance().paths.get(0);

        // A tap at the view's centre lands on the walk's line and opens its panel with the title
        // field and value labels.
        MainScreenFixture.tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        EditText title = activity.findViewById(R.id.txt_edit_title);
        assertEquals("Morning walk", title.getText().toString());
        // The labels are compared with the path's own present methods rather than fixed strings,
        // so units and number formatting don't make the test brittle.
        assertEquals(path.presentDistance(), ((TextView) activity.findViewById(R.id.textViewPathLogged)).getText().toString());
        assertEquals(path.presentTime(false), ((TextView) activity.findViewById(R.id.textViewPathTime)).getText().toString());
        assertEquals(path.presentVelocity(), ((TextView) activity.findViewById(R.id.textViewPathSpeed)).getText().toString());
        // The points span an hour, so a time reading of 00:00 would mean the timestamps were lost
        // on reading under the shifted zone.
        assertFalse("00:00".equals(path.presentTime(false)));

        // The ampersand must survive being written as XML and read back as the same character.
        title.setText("Evening walk & swim");
        // The IME done action commits the rename, and the read that follows shows it also rewrites
        // the saved file.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // It reads back as typed, with its times in UTC as they were read.
        String gpx = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // Parsing the file, rather than searching the text, checks that the escaped '&' decodes
        // back to the typed name.
        assertEquals("Evening walk & swim", PathCollection.deserializePathsFromString(gpx).get(0).name);
        // The first point's time must still be written in UTC with the Z suffix, not shifted to
        // the Tokyo default.
        assertTrue(gpx.contains("<time>2024-06-01T08:00:00.000Z</time>"));

        activity.findViewById(R.id.action_share_path).performClick();
        // The share button starts a chooser; its EXTRA_INTENT is the send intent, whose
        // EXTRA_STREAM holds the content URI.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The provider reports the file under OpenableColumns.DISPLAY_NAME, which is resolved
            // here relative to Globals.APP_PATH.
            File file = new File(Globals.APP_PATH, cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The shared copy must equal the saved GPX byte for byte, renamed title included.
            assertEquals(gpx, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }

        // Delete asks first with the DELETE_PATH hint.
        activity.findViewById(R.id.action_delete_path).performClick();
        // Lets the posted dialog show before getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_path_hint), ((TextView) hint.findViewById(R.id.hint_message)).getText().toString());
        ((AlertDialog) hint).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, so the delete has happened before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(PathCollection.getInstance().paths.isEmpty());
        assertFalse(saved.exists());
        // The panel closes with the deleted path, so its title field is no longer in the view
        // tree.
        assertNull(activity.findViewById(R.id.txt_edit_title));
    }
}
