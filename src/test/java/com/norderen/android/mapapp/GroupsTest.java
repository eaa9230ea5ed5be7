/*
 * Tests group creation, joining, leaving, deletion and alias editing through GroupActivity, plus
 * position exchange on MainActivity, switching accounts with signIn. The helpers open the groups
 * screen and wait for its progress view to hide, fill and send the create or join dialog, press a
 * row's button, and read the list back as "name: role" strings. The test object subscribes to
 * GroupRepository.ExchangePositionsMessage on the main thread and collects each one in exchanges.
 * The alias and exchange tests count that list to know when the server has answered. Locations go
 * in through the LocationManager shadow, and member names are located in the map view's
 * ShadowCanvas text history.
 */
package com.norderen.android.mapapp;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.groups.GroupActivity;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.service.GroupRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.device.Device;
import stubs.device.TestAccount;
import stubs.server.MapServer;

import static com.norderen.android.mapapp.MainScreenFixture.signIn;
import static com.norderen.android.mapapp.MainScreenFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private Application app;
    /** The exchange answers the app posts, as MainActivity receives them. */
    private final List<Object> exchanges = new ArrayList<>();

    @Before
    public void setUp() {
        Device.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void createThenJoinFromASecondAccountListsBoth() throws Exception {
        signIn("ann.groups@example.com");
        // The first account creates the group; the second joins it below.
        submit(openGroups(), R.id.action_create_group, "annstrail", "1234");

        signIn("ben.groups@example.com");
        GroupActivity groups = openGroups();
        // Typed with capitals and a trailing space; the expected rows show it stored trimmed and
        // lower-cased.
        submit(groups, R.id.action_create_group, "Benswalk ", "5678");
        // Joined by the name in capitals, which must still match the group created in lower case.
        submit(groups, R.id.action_connect_group, "ANNSTRAIL", "1234");

        // Roles are from the second account's view: participant in the joined group, owner of its
        // own.
        assertEquals(List.of("annstrail: " + app.getString(R.string.group_row_sub_header_participant),
                "benswalk: " + app.getString(R.string.group_row_sub_header_owner)), rows(openGroups()));
    }

    @Test
    public void rejectedNameAndPinShowTheirErrorsAndSendNothing() throws Exception {
        signIn("cid.groups@example.com");
        // A name containing a space and a two-digit PIN are both expected to fail validation.
        AlertDialog dialog = fill(openGroups(), R.id.action_create_group, "my group", "12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The dialog stays open and shows an error on each field.
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.group_name_validation_error), ((EditText) dialog.findViewById(R.id.group_name)).getError().toString());
        assertEquals(app.getString(R.string.group_pin_validation_error), ((EditText) dialog.findViewById(R.id.group_password)).getError().toString());
        // A freshly opened screen still shows the empty-groups text, so nothing reached the
        // server.
        assertEquals(View.VISIBLE, openGroups().findViewById(R.id.textViewNoGroups).getVisibility());
    }

    @Test
    public void aParticipantLeavesAtOnceAndTheOwnerDeletesAfterConfirming() throws Exception {
        signIn("fay.groups@example.com");
        GroupActivity groups = openGroups();
        submit(groups, R.id.action_create_group, "hillwalk", "1234");
        submit(groups, R.id.action_create_group, "lakewalk", "1234");
        signIn("gus.groups@example.com");
        groups = openGroups();
        submit(groups, R.id.action_connect_group, "hillwalk", "1234");
        // The first account owns both groups and the second has joined both, so the second
        // account's rows are participant rows.
        submit(groups, R.id.action_connect_group, "lakewalk", "1234");

        // A participant's button leaves without asking.
        pressRowButton(groups, 0);
        // Leaving goes straight to a progress dialog, with no confirmation in between.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitForProgress();
        assertEquals(List.of("lakewalk: " + app.getString(R.string.group_row_sub_header_participant)), rows(groups));
        // A newly opened screen reloads from the server and must agree with the updated one.
        assertEquals(rows(groups), rows(openGroups()));

        signIn("fay.groups@example.com");
        groups = openGroups();
        // Row 1 is the second owned group; the owner's button asks for confirmation before
        // deleting.
        pressRowButton(groups, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForProgress();
        assertEquals(List.of("hillwalk: " + app.getString(R.string.group_row_sub_header_owner)), rows(groups));

        signIn("gus.groups@example.com");
        // Deleting the owned group also took it off the participant's list, which is now empty.
        assertEquals(View.VISIBLE, openGroups().findViewById(R.id.textViewNoGroups).getVisibility());
    }

    @Test
    public void anEditedAliasIsShownAndTheOtherMembersSeeIt() throws Exception {
        signIn("hal.groups@example.com");
        submit(openGroups(), R.id.action_create_group, "ridgewalk", "1234");
        signIn("ida.groups@example.com");
        submit(openGroups(), R.id.action_connect_group, "ridgewalk", "1234");
        signIn("hal.groups@example.com");
        ActivityController<GroupActivity> controller = startGroups();
        GroupActivity groups = controller.get();

        groups.findViewById(R.id.btn_edit_alias).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextAlias)).setText(" Ridgehal ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForProgress();

        assertEquals("Ridgehal", ((TextView) groups.findViewById(R.id.textViewAlias)).getText().toString());
        assertEquals(app.getString(R.string.client_info_group_alias_updated), ShadowToast.getTextOfLatestToast());
        // Hal sends a position; Ida's exchange names him by the new alias.
        EventBus.getDefault().register(this);
        // Waiting for the owner's answer makes sure the position is stored before the account
        // switches.
        GroupRepository.getInstance().exchangeGroupPositionsSync("ridgewalk", 59.3, 18.0, 0);
        waitFor(() -> exchanges.size() == 1);
        signIn("ida.groups@example.com");
        GroupRepository.getInstance().exchangeGroupPositionsSync("ridgewalk", 59.4, 18.0, 0);
        waitFor(() -> exchanges.size() == 2);
        // The second answer belongs to the member, and its first coordinate entry must carry the
        // owner's new alias.
        assertEquals("Ridgehal", ((GroupRepository.ExchangePositionsMessage) exchanges.get(1)).Coordinates[0].alias);
        // Turned, Hal's screen lists the group it had, once.
        controller.recreate();
        assertEquals(List.of("ridgewalk: " + app.getString(R.string.group_row_sub_header_owner)), rows(controller.get()));
    }

    @Test
    public void aGroupCreatedAfterTheListFailedToLoadIsListedAndCanBeDeleted() throws Exception {
        signIn("kim.groups@example.com");
        // The refusal makes the list load fail on opening; a group created afterwards must still
        // be added.
        MapServer.refuseNextToken();
        GroupActivity groups = openGroups();
        submit(groups, R.id.action_create_group, "fjordwalk", "1234");
        assertEquals(List.of("fjordwalk: " + app.getString(R.string.group_row_sub_header_owner)), rows(groups));

        // The owner's button deletes only after the confirmation dialog's positive button.
        pressRowButton(groups, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForProgress();
        assertEquals(View.VISIBLE, groups.findViewById(R.id.textViewNoGroups).getVisibility());
    }

    @Test
    public void aGroupCreatedWhileTheScreenTurnsIsListed() throws Exception {
        signIn("lea.groups@example.com");
        ActivityController<GroupActivity> controller = startGroups();
        // The create is sent without waiting, so the server's answer arrives after the screen has
        // been rebuilt.
        fill(controller.get(), R.id.action_create_group, "moorwalk", "1234").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's answer reaches the turned screen.
        controller.recreate();
        // Waits on the repository rather than the screen, then reads the recreated screen's rows.
        waitFor(() -> GroupRepository.getInstance().getGroups().size() == 1);
        assertEquals(List.of("moorwalk: " + app.getString(R.string.group_row_sub_header_owner)), rows(controller.get()));
    }

    @Test
    public void twoMembersOfTheActiveGroupSeeEachOtherUntilOneLeaves() throws Exception {
        TestAccount dan = TestAccount.byEmail("dan.groups@example.com"), eva = TestAccount.byEmail("eva.groups@example.com");
        // firstStart runs the whole first start for the first account with country "swe".
        MainScreenFixture.firstStart(dan.email, "swe");
        GroupActivity groups = openGroups();
        submit(groups, R.id.action_create_group, "mapwalkers", "1234");
        // Picking a row finishes the groups screen; the test relies on that row becoming the
        // active group MainActivity exchanges in.
        pickFirstGroup(groups);
        signIn(eva.email);
        groups = openGroups();
        submit(groups, R.id.action_connect_group, "mapwalkers", "1234");
        pickFirstGroup(groups);

        // The location permission lets MainActivity take the simulated fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EventBus.getDefault().register(this);
        ActivityController<MainActivity> controller = MainScreenFixture.nextStart(null);
        MainActivity main = controller.get();
        MapView mapView = main.findViewById(R.id.drawView);
        String[] center = main.getScreenCenterCoordinates();
        // The screen centre, as numbers, is the base position for both members.
        double lat = Double.parseDouble(center[0]), lon = Double.parseDouble(center[1]);

        // Eva, north of the screen centre, sends first and sees nobody yet.
        moveTo(lat + 0.5, lon);
        exchange();
        signIn(dan.email);
        moveTo(lat, lon);
        // After the second member's exchange, the map must draw the first member's name.
        exchange();
        float[] evaDrawn = waitForDrawnText(mapView, eva.name);
        signIn(eva.email);
        moveTo(lat + 0.5, lon);
        exchange();
        float[] danDrawn = waitForDrawnText(mapView, dan.name);

        // Both have the same longitude, so x must agree within 2 pixels. Half a degree north must
        // be drawn at least 10 pixels higher, since screen y grows downward. The member at the
        // centre must be drawn within a tenth of the view height of mid-height.
        assertEquals(danDrawn[0], evaDrawn[0], 2);
        assertTrue(evaDrawn[1] < danDrawn[1] - 10);
        assertEquals(mapView.getHeight() / 2f, danDrawn[1], mapView.getHeight() / 10f);

        // Eva leaves the active group; back on the map, her exchange stops and Dan is no longer drawn.
        controller.pause();
        groups = openGroups();
        pressRowButton(groups, 0);
        waitForProgress();
        // The count is taken after leaving. Resuming, idling ten seconds of main-looper time and a
        // real second must add no answers.
        int answers = exchanges.size();
        controller.resume();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The real second gives any network call started during the idle time a chance to post its
        // answer before the count is checked.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(answers, exchanges.size());
        assertNull(drawnText(mapView, dan.name));
    }

    @After
    public void tearDown() {
        // This also runs for tests that never registered; EventBus then only logs a warning.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN queues each add on the main looper, so an answer is counted only once that
     * looper runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangePositions(GroupRepository.ExchangePositionsMessage message) {
        exchanges.add(message);
    }

    private GroupActivity openGroups() {
        return startGroups().get();
    }

    private ActivityController<GroupActivity> startGroups() {
        // setup() resumes the screen, which starts loading the groups. The progress include is
        // hidden when loading ends, and waiting for that keeps later reads from seeing a
        // half-loaded list.
        ActivityController<GroupActivity> controller = Robolectric.buildActivity(GroupActivity.class).setup();
        View progress = controller.get().findViewById(R.id.progressInclude);
        waitFor(() -> progress.getVisibility() == View.GONE);
        return controller;
    }

    private AlertDialog fill(GroupActivity activity, int menuItem, String name, String pin) {
        // The create and join dialogs both open from the menu and share the same name and PIN
        // fields.
        shadowOf(activity).clickMenuItem(menuItem);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.group_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.group_password)).setText(pin);
        return dialog;
    }

    /** Fills and sends the create or join dialog and waits for the server's answer. */
    private void submit(GroupActivity activity, int menuItem, String name, String pin) {
        // The toast count is taken before sending, so any failure toast during the wait shows up
        // as a difference.
        int toasts = ShadowToast.shownToastCount();
        fill(activity, menuItem, name, pin).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The latest dialog right after the click is taken as the progress dialog, so nothing else
        // may open a dialog in between.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // Failures are told in a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The row's leave or delete button. */
    private void pressRowButton(GroupActivity activity, int row) {
        ListView list = activity.findViewById(R.id.listViewGroups);
        // getView builds a new row from the adapter; its button's listener runs even though the
        // row is not on screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_delete_group).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void waitForProgress() {
        // Like submit, this assumes the latest dialog is the progress one.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private void pickFirstGroup(GroupActivity activity) {
        ListView list = activity.findViewById(R.id.listViewGroups);
        // A freshly built row view is passed with position 0 and id 0, as a real tap on the first
        // row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(activity.isFinishing());
    }

    /** Each row as "name: owner/participant", as drawn. */
    private static List<String> rows(GroupActivity activity) {
        ListView list = activity.findViewById(R.id.listViewGroups);
        List<String> rows = new ArrayList<>();
        // Loops over the adapter's count rather than the visible children, so rows off screen are
        // included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.textViewGroupHeader)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.textViewGroupSubHeader)).getText());
        }
        return rows;
    }

    private void moveTo(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy, time and elapsed realtime are set alongside the provider, so the Location is
        // complete in the platform's sense.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow passes the fix to every listener registered with the LocationManager, then
        // the looper runs their callbacks.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** The next periodic exchange. */
    private void exchange() {
        int before = exchanges.size();
        // Ten seconds of main-looper time let the periodic exchange timer fire once.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The answer must come before the test switches accounts.
        waitFor(() -> exchanges.size() > before);
    }

    /** Where the map draws the text, once it does. */
    private static float[] waitForDrawnText(MapView mapView, String text) {
        // A one-element array lets the lambda store the position it found.
        float[][] at = new float[1][];
        waitFor(() -> (at[0] = drawnText(mapView, text)) != null);
        return at[0];
    }

    /** Where the map draws the text now, or null. */
    private static float[] drawnText(MapView mapView, String text) {
        ShadowCanvas shadow = MainScreenFixture.draw(mapView);
        float[] at = null;
        // The last matching text event wins, so the result is where the name was drawn last in
        // this frame.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++)
            if (text.equals(shadow.getDrawnTextEvent(i).text))
                at = new float[]{shadow.getDrawnTextEvent(i).x, shadow.getDrawnTextEvent(i).y};
        return at;
    }
}
