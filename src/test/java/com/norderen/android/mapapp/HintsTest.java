/*
 * Two tests of the main screen's hint dialogs, each begun with MainScreenFixture.startMainScreen
 * for the region "swe". The first deletes a waypoint through the delete hint with its checkbox
 * ticked, then checks that the next delete runs without a new dialog. The second shows the rate
 * hint, recreates the activity while it shows, and presses its positive button twice. The first
 * press comes when no store app can take the listing intent, and the second after one is
 * registered. Each step that posts work is followed by idling the main looper, so that dialogs,
 * toasts and started intents exist before the asserts read them.
 */
package com.norderen.android.mapapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.fragment.HintDialogFragment;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.WaypointCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    @Test
    public void deleteHintRunsTheDeleteAndDontShowAgainIsKept() throws Exception {
        MainActivity activity = MainScreenFixture.startMainScreen("swe").get();
        MapView mapView = activity.findViewById(R.id.drawView);
        String[] centre = activity.getScreenCenterCoordinates();
        // Two waypoints are placed at the screen centre so that one is left after the first
        // delete, and the count of 1 then shows that exactly one was removed.
        activity.addWaypoint("First", centre[0], centre[1]);
        activity.addWaypoint("Second", centre[0], centre[1]);

        // A tap at the middle of the map view lands where the waypoints were placed, which selects
        // one for the delete action.
        MainScreenFixture.tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        activity.findViewById(R.id.action_delete_waypoint).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog that the delete action opens is the latest one once the looper has run.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_waypoint_hint), ((TextView) hint.findViewById(R.id.hint_message)).getText().toString());
        ((CheckBox) hint.findViewById(R.id.hint_checkbox)).setChecked(true);
        ((AlertDialog) hint).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button runs the delete that the hint held back.
        assertEquals(1, WaypointCollection.getInstance().waypoints.size());

        // Turned off: the next delete runs at once.
        MainScreenFixture.tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        activity.findViewById(R.id.action_delete_waypoint).performClick();
        ShadowLooper.idleMainLooper();
        // The same dialog is still the latest, so the checked box stopped the hint from showing
        // again.
        assertSame(hint, ShadowDialog.getLatestDialog());
        assertTrue(WaypointCollection.getInstance().waypoints.isEmpty());
    }

    @Test
    public void rateHintOpensTheStoreListingOrSaysItCannotAlsoAfterATurn() throws Exception {
        ActivityController<MainActivity> controller = MainScreenFixture.startMainScreen("swe");
        // With activity checking on, starting an intent that nothing resolves throws, which leads
        // the rate action to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        HintDialogFragment.show(HintDialogFragment.Hint.RATE, controller.get());
        ShadowLooper.idleMainLooper();
        // Turned while it shows, the dialog is still the rate hint.
        controller.recreate();
        // After recreate the controller holds a new activity, so the strings, the toast and later
        // shows must use this instance.
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.rate_not_possible_hint), ShadowToast.getTextOfLatestToast());

        // The market details URI for this package is the one the rate action starts, since the
        // final assert compares its data.
        Intent listing = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Registering a store activity for exactly this intent makes it resolvable, so the second
        // press starts it instead of showing the toast.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(listing, store);
        HintDialogFragment.show(HintDialogFragment.Hint.RATE, activity);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(listing.getData(), started.getData());
    }
}
