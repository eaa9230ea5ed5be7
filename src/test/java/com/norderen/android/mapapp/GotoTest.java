/*
 * Starts the main screen for country "swe" and drives its go-to dialog. openGoto clicks the menu
 * item and takes the latest dialog once the main looper has run; enter fills both fields, presses
 * the positive button and drains the looper. Valid coordinates must move the screen centre to
 * them. Text that does not parse must leave the centre unchanged and show the coordinate format
 * hint in a toast.
 */
package com.norderen.android.mapapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GotoTest {

    @Test
    public void goToShowsThePositionAndMovesTheMapThere() throws Exception {
        MainActivity activity = MainScreenFixture.startMainScreen("swe").get();

        Dialog dialog = openGoto(activity);
        // No position fix yet, so the dialog starts from the screen centre.
        String[] centre = activity.getScreenCenterCoordinates();
        // The fields must hold the centre strings exactly as getScreenCenterCoordinates returns
        // them.
        assertEquals(centre[0], ((EditText) dialog.findViewById(R.id.waypoint_lat)).getText().toString());
        assertEquals(centre[1], ((EditText) dialog.findViewById(R.id.waypoint_long)).getText().toString());

        enter(dialog, "59.3303", "18.0586");
        String[] moved = activity.getScreenCenterCoordinates();
        // A tolerance of 0.01 degrees is allowed, since the centre is read back from the map and
        // need not match the typed text digit for digit.
        assertEquals(59.3303, Double.parseDouble(moved[0]), 0.01);
        assertEquals(18.0586, Double.parseDouble(moved[1]), 0.01);
    }

    @Test
    public void goToInputThatDoesNotParseLeavesTheMap() throws Exception {
        MainActivity activity = MainScreenFixture.startMainScreen("swe").get();
        String[] centre = activity.getScreenCenterCoordinates();

        enter(openGoto(activity), "north", "east");
        // assertArrayEquals compares both strings, so even a tiny shift of the centre fails.
        assertArrayEquals(centre, activity.getScreenCenterCoordinates());
        assertEquals(activity.getString(R.string.coordinate_format_hint), ShadowToast.getTextOfLatestToast());
    }

    private static Dialog openGoto(MainActivity activity) {
        // The dialog is created by the activity's menu handling and shows up only after the looper
        // idles.
        shadowOf(activity).clickMenuItem(R.id.action_goto);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog dialog, String first, String second) {
        ((EditText) dialog.findViewById(R.id.waypoint_lat)).setText(first);
        ((EditText) dialog.findViewById(R.id.waypoint_long)).setText(second);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The map move or the toast happens in queued work, so the caller checks only after this
        // drain.
        ShadowLooper.idleMainLooper();
    }
}
