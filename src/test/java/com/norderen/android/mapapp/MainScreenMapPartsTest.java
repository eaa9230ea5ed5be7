/*
 * Each test starts the main screen through MainScreenFixture for its own account and region code,
 * and tearDown destroys the last controller unless it is already destroyed. The marking test zooms
 * to a part's centre, taps it, presses the marking mode's download action and runs the purchase.
 * The restore tests change the account or the device's record of parts, destroy the controller,
 * and start again through nextStart so that the main screen makes its snackbar offer. runPurchase
 * runs PurchaseProcessActivity with its download service and hands the result back to the main
 * screen. The tests share state through singletons such as ApplicationState, MapCollection,
 * RegionsRepository and RegionMapPartsRepository.
 */
package com.norderen.android.mapapp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.map.CoordinateTransforms;
import com.norderen.android.mapapp.map.Map;
import com.norderen.android.mapapp.map.MapCollection;
import com.norderen.android.mapapp.map.MapLimitContainer;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.ScreenConstants;
import com.norderen.android.mapapp.map.ScreenLimitContainer;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.service.AddMapPartsCommand;
import com.norderen.android.mapapp.service.ApiManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.MapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Getting map parts from the main screen: marking empty squares for download, and the offer to
 * restore the client's parts that are not on the device or that the server has newer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenMapPartsTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // Tests reassign and destroy controllers mid-way, so destroying one that is already
        // destroyed is skipped.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void markedPartIsDownloadedAndThenCountsAsBought() {
        controller = MainScreenFixture.startMainScreen("parts.tester@example.com", "swe");
        MainActivity activity = controller.get();
        MapView mapView = activity.findViewById(R.id.drawView);
        String part = MapServer.partNames("swe").get(0);
        Map overlay = overlay(part);
        // An empty overlay is a part that is not on the device, which is the only kind that a tap
        // marks for download.
        assertTrue(overlay.isEmpty());
        // The view is zoomed to the part first, because tapCentreOf converts map coordinates with
        // the screen limits in force after the zoom.
        zoomInOn(activity, overlay);

        tapCentreOf(mapView, overlay);
        // One tap marks exactly one part, so the count must be 1.
        assertEquals(1, ApplicationState.getInstance().getNrMarkedMaps());
        assertTrue(overlay.isMarkedForBuying());
        // With the settings untouched, the mark is drawn and the info pane shows the centre.
        ShadowCanvas drawn = MainScreenFixture.draw(mapView);
        boolean markDrawn = false;
        // Every drawn rectangle is checked, and the OR keeps the flag true once any of them uses
        // the mark paint's colour.
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++)
            markDrawn |= drawn.getDrawnRect(i).paint.getColor() == MapView.tileMarkForBuyingPaint.getColor();
        assertTrue(markDrawn);
        ShadowLooper.idleMainLooper();
        String coordinates = ((TextView) activity.findViewById(R.id.textViewCoordinates)).getText().toString();
        // Only the first space-separated token of the pane is compared with the first centre
        // coordinate, within 0.001.
        assertEquals(Double.parseDouble(activity.getScreenCenterCoordinates()[0]), Double.parseDouble(coordinates.split(" ")[0]), 0.001);

        // The download action of the marking mode.
        View download = activity.getWindow().getDecorView().findViewById(R.id.action_checkout_maps);
        assertNotNull(download);
        download.performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchaseProcessActivity.ACTION_FREE_PURCHASE, purchase.intent.getAction());
        // The marked part is the only name in the request.
        assertEquals(List.of(part), purchase.intent.getStringArrayListExtra(PurchaseProcessActivity.MAP_PART_NAMES_TO_PURCHASE));

        runPurchase(activity, purchase);

        // After the download the part has content, its mark is cleared and the marked count is
        // back to 0.
        assertFalse(overlay.isEmpty());
        assertFalse(overlay.isMarkedForBuying());
        assertEquals(0, ApplicationState.getInstance().getNrMarkedMaps());
        // The server stand-in has the part on the client's account.
        assertEquals(part, ApplicationState.getInstance().getClientInfo().MapParts[0].getName());
    }

    @Test
    public void missingPartTriggersTheRestoreOffer() {
        controller = MainScreenFixture.startMainScreen("restore.tester@example.com", "dnk");
        String part = MapServer.partNames("dnk").get(1);
        // The part is added to the account elsewhere, e.g. on another device.
        AddMapPartsCommand command = new AddMapPartsCommand();
        command.MapPartNames = new String[]{part};
        // The API call blocks, so it runs on a background thread while the fixture keeps the main
        // looper turning.
        MainScreenFixture.runInBackground(() -> ApiManager.getMapAppApi().addMapParts(command).execute());
        // The main screen is destroyed so that the offer comes from a fresh start that compares
        // the account with the device.
        controller.pause().stop().destroy();

        // The next start of the app, through the startup gate.
        controller = MainScreenFixture.nextStart(null);
        MainActivity activity = controller.get();

        acceptSnackbarOffer(activity, R.string.map_to_download);
        ShadowActivity.IntentForResult restore = shadowOf(activity).getNextStartedActivityForResult();
        // The restore request names exactly the one part that the account has and the device
        // lacks.
        assertEquals(PurchaseProcessActivity.ACTION_RESTORE_PURCHASES, restore.intent.getAction());
        assertEquals(List.of(part), restore.intent.getStringArrayListExtra(PurchaseProcessActivity.MAP_PART_NAMES_TO_PURCHASE));

        runPurchase(activity, restore);

        assertFalse(overlay(part).isEmpty());
    }

    @Test
    public void updatedPartIsOfferedAndDownloadedAgain() {
        String part = MapServer.partNames("fin").get(0);
        controller = MainScreenFixture.startMainScreenWithPart("fin", part);
        // The part on the device is older than the one the server has now.
        RegionMapPartsRepository parts = RegionMapPartsRepository.getInstance();
        // Removing the name from the downloaded list and stamping it done at time 0 makes the
        // device's copy older than the server's.
        parts.removeDownloadedMapPartNames(new ArrayList<>(List.of(part)));
        parts.markDone(part, new Date(0));
        controller.pause().stop().destroy();

        controller = MainScreenFixture.nextStart(null);
        MainActivity activity = controller.get();
        acceptSnackbarOffer(activity, R.string.updated_maps_to_download);
        // The update offer asks once more in a dialog, whose positive button starts the restore
        // request.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult restore = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(List.of(part), restore.intent.getStringArrayListExtra(PurchaseProcessActivity.MAP_PART_NAMES_TO_PURCHASE));

        runPurchase(activity, restore);

        assertFalse(overlay(part).isEmpty());
        // After the new download, no part is left that differs from the server.
        assertTrue(parts.evaluateChangedMapParts().isEmpty());
    }

    @Test
    public void aPartALittleLessHighThanWideIsLoadedLikeTheOthers() throws Exception {
        controller = MainScreenFixture.startMainScreen("near.square@example.com", "swe");
        // The region's list gains a part 50 km wide and 49.9 km high.
        String part = "UTM33_scale50_w700_e750_s6550_n6599.9";
        // APPEND keeps the region's existing list and adds the one part as a new line; its extents
        // are 750 − 700 = 50 east to west and 6599.9 − 6550 = 49.9 south to north.
        Files.write(RegionsRepository.getInstance().getCurrentRegion().getMapsFile(Globals.APP_PATH).toPath(),
                (part + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        controller.pause().stop().destroy();

        // The next start reads the list again, as a new process does.
        MapCollection.getInstance().clear();
        controller = MainScreenFixture.nextStart(null);
        // overlay throws if the part was not loaded, so this passes only when the new line became
        // an overlay that is not yet downloaded.
        assertTrue(overlay(part).isEmpty());
    }

    /** Waits for the restore offer's snackbar, checks its text and presses its download action. */
    private static void acceptSnackbarOffer(MainActivity activity, int textRes) {
        // The snackbar appears only after background work, so the looper is turned until its text
        // view exists.
        MainScreenFixture.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(textRes), message.getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    }

    /**
     * The overlays are searched by name, and a missing name fails with that name instead of
     * returning null.
     */
    private static Map overlay(String name) {
        for (Map map : MapCollection.getInstance().getOverlayMaps().values()) {
            if (map.getMapName().equals(name)) {
                return map;
            }
        }
        throw new AssertionError("no overlay " + name);
    }

    /** As the go-to dialog does with the part's centre, which zooms in where parts are outlined. */
    private static void zoomInOn(MainActivity activity, Map overlay) {
        // The part's limits give its centre, and the background map's limits are used to flip the
        // y axis.
        MapLimitContainer limits = overlay.getMapLimits();
        MapLimitContainer background = MapCollection.getInstance().getBackgroundMap().getMapLimits();
        double[] latLong = new double[2];
        // The y centre is mirrored within the background's range, for example with background y
        // from 0 to 100 and part y from 10 to 30, centre 20 becomes 100 − 20 = 80; it is passed
        // first and the x centre second, in the background's UTM zone.
        CoordinateTransforms.grid_to_geodetic(background.yMinMap + background.yMaxMap - (limits.yMinMap + limits.yMaxMap) / 2,
                (limits.xMinMap + limits.xMaxMap) / 2, latLong, MapCollection.getInstance().getBackgroundMap().GetUTMZone());
        activity.gotoPosition(String.valueOf(latLong[0]), String.valueOf(latLong[1]));
    }

    private static void tapCentreOf(MapView mapView, Map overlay) {
        MapLimitContainer limits = overlay.getMapLimits();
        // The map x centre is scaled linearly into the view, for example with screen limits from
        // 1000 to 2000 and width 500, centre 1500 gives 0.5 × 500 = 250.
        float x = ((limits.xMinMap + limits.xMaxMap) / 2 - ScreenLimitContainer.xMinScreen)
                / (ScreenLimitContainer.xMaxScreen - ScreenLimitContainer.xMinScreen) * ScreenConstants.width;
        // The y axis is scaled the same way, with no flip, unlike the geodetic conversion in
        // zoomInOn.
        float y = ((limits.yMinMap + limits.yMaxMap) / 2 - ScreenLimitContainer.yMinScreen)
                / (ScreenLimitContainer.yMaxScreen - ScreenLimitContainer.yMinScreen) * ScreenConstants.height;
        MainScreenFixture.tap(mapView, x, y);
    }

    /**
     * PurchaseProcessActivity runs the download service and its result returns to the main screen.
     */
    private static void runPurchase(MainActivity activity, ShadowActivity.IntentForResult request) {
        PurchaseProcessActivity process = MainScreenFixture.runPurchase(request.intent);
        // The request must carry the map-part request code, or the main screen's result handling
        // would not match it.
        assertEquals(PurchaseProcessActivity.REQUEST_CODE_MAP_PART_COMPLETED, request.requestCode);
        // The purchase screen's own result code and intent are delivered to the main screen as the
        // platform would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
