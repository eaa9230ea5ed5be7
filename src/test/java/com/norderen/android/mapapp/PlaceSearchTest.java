/*
 * Checks the toolbar place search against a local place server that each test starts on a fixed
 * port, passing it the app's places API key. A query with two matches must list both in an
 * AlertDialog, and picking one must re-centre the map on that place. A query with no match must
 * show a toast, leave no dialog showing and keep the map centre exactly as it was. Results arrive
 * later than the query, so each check first waits through the main screen fixture.
 */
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
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;

import stubs.server.PlaceServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Before
    public void startPlaceService() throws Exception {
        try {
            // The server is given the same key string that the app's resources hold.
            PlaceServer.start(PlaceServer.DEFAULT_PORT, RuntimeEnvironment.getApplication().getString(R.string.places_api_key));
        } catch (BindException e) {
            // Already listening in this JVM (another sandbox's copy of the class).
        }
    }

    @Test
    public void queryMatchingTwoPlacesListsBothAndPickingOneMovesTheMap() throws Exception {
        MainActivity activity = MainScreenFixture.startMainScreen("swe").get();

        search(activity, "stockholm");
        // The place list is an AlertDialog, so waiting for one shows the answer has arrived.
        MainScreenFixture.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView places = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, places.getAdapter().getCount());
        // Entries must appear in the order the server returned them, with each name, city and
        // country joined by commas.
        assertEquals("Stockholm Central Station, Stockholm, Sweden", places.getAdapter().getItem(0));
        assertEquals("Stockholm Arlanda Airport, Sigtuna, Sweden", places.getAdapter().getItem(1));

        // Position 1 is the airport; the view argument can be null because only the position and
        // id are passed on.
        places.performItemClick(null, 1, 1);
        // getScreenCenterCoordinates gives latitude at index 0 and longitude at index 1 as
        // strings; the wait ends once latitude is within 0.01 of the airport's.
        MainScreenFixture.waitFor(() -> Math.abs(Double.parseDouble(activity.getScreenCenterCoordinates()[0]) - 59.6498) < 0.01);
        assertEquals(17.9238, Double.parseDouble(activity.getScreenCenterCoordinates()[1]), 0.01);
    }

    @Test
    public void queryMatchingNothingLeavesTheMap() throws Exception {
        MainActivity activity = MainScreenFixture.startMainScreen("swe").get();
        // Taken before searching so the unchanged centre can be compared as the same strings
        // afterwards.
        String[] centre = activity.getScreenCenterCoordinates();

        search(activity, "atlantis");
        // The toast is the only sign the empty answer has come back, so the checks below wait for
        // it.
        MainScreenFixture.waitFor(() -> ShadowToast.getLatestToast() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes either when no dialog was ever made or when one exists but is not showing.
        assertTrue(dialog == null || !dialog.isShowing());
        assertArrayEquals(centre, activity.getScreenCenterCoordinates());
    }

    /**
     * Expanding the action view first creates the SearchView; setQuery with submit true runs the
     * search as if the user pressed the search key.
     */
    private static void search(MainActivity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(query, true);
    }
}
