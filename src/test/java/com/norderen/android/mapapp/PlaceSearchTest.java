package com.norderen.android.mapapp;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import stubs.server.PlaceServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Before
    public void startPlaceService() throws Exception {
        try {
            PlaceServer.start(PlaceServer.DEFAULT_PORT, RuntimeEnvironment.getApplication().getString(R.string.places_api_key));
        } catch (BindException e) {
            // Already listening in this JVM (another sandbox's copy of the class).
        }
    }

    @Test
    public void queryMatchingTwoPlacesListsBothAndPickingOneMovesTheMap() throws Exception {
        MainActivity activity = MapScreenSetup.startMainActivity("swe").get();

        search(activity, "stockholm");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView places = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("Stockholm Central Station, Stockholm, Sweden", places.getAdapter().getItem(0));
        assertEquals("Stockholm Arlanda Airport, Sigtuna, Sweden", places.getAdapter().getItem(1));

        places.performItemClick(null, 1, 1);
        await(() -> Math.abs(Double.parseDouble(activity.getScreenCenterCoordinates()[0]) - 59.6498) < 0.01);
        assertEquals(17.9238, Double.parseDouble(activity.getScreenCenterCoordinates()[1]), 0.01);
    }

    @Test
    public void queryMatchingNothingLeavesTheMap() throws Exception {
        MainActivity activity = MapScreenSetup.startMainActivity("swe").get();
        String[] centre = activity.getScreenCenterCoordinates();

        search(activity, "atlantis");
        await(() -> ShadowToast.getLatestToast() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertArrayEquals(centre, activity.getScreenCenterCoordinates());
    }

    private static void search(MainActivity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(query, true);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            ShadowLooper.idleMainLooper();
        }
    }
}
