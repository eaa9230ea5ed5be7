/*
 * Robolectric tests that drive the main screen's MapView with hand-built touch and sensor events
 * and check its centre, scale, compass bearing and rotation, and that centre and scale outlive an
 * activity recreation. setUp registers a rotation vector sensor with the shadow SensorManager and
 * then starts the screen through MainScreenFixture; tearDown ends that lifecycle. The touch
 * helpers share a static downTime, set on ACTION_DOWN, so every later event of one gesture carries
 * the same down time. Each helper idles the main looper for 20 ms after dispatch, so posted work
 * runs before the next event. The settings test pauses and stops the main activity, runs
 * PrefsActivity, then hands its result back before resuming.
 */
package com.norderen.android.mapapp;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.norderen.android.mapapp.map.CoordinateTransforms;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.preferences.PrefsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moving around the map: drag, pinch, rotation and compass, and the settings that rule them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenMoveTest {
    /**
     * Created anew in setUp for each test and torn down in tearDown, so no test sees another's
     * activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The device's rotation vector sensor, which the compass reads.
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before the screen starts, so getDefaultSensor in the compass test finds a sensor
        // of this type.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        controller = MainScreenFixture.startMainScreen("move.tester@example.com", "swe");
    }

    @After
    public void tearDown() {
        // The settings test leaves the activity resumed again through restart().resume(), so this
        // pause is valid after every test.
        controller.pause().stop().destroy();
    }

    @Test
    public void dragMovesTheCentreAndRecreationKeepsIt() {
        MapView mapView = controller.get().findViewById(R.id.drawView);
        float x = mapView.getScreenCenterX();
        float y = mapView.getScreenCenterY();

        // A one-finger drag of 120 px straight up in two moves; x stays at 160, so only the
        // centre's y should change.
        touch(mapView, MotionEvent.ACTION_DOWN, 160, 320);
        touch(mapView, MotionEvent.ACTION_MOVE, 160, 260);
        touch(mapView, MotionEvent.ACTION_MOVE, 160, 200);
        touch(mapView, MotionEvent.ACTION_UP, 160, 200);

        // The whole width shows and the map's top edge is at the top of the screen. The map
        // follows the finger up, so the centre moves south (larger flipped y).
        assertEquals(x, mapView.getScreenCenterX(), 1f);
        // The 120 px drag must move the centre y by more than 1000, while x stays within 1 of
        // where it was.
        assertTrue(mapView.getScreenCenterY() > y + 1000);
        float movedY = mapView.getScreenCenterY();

        // Recreation builds a new view; idling the looper lets queued work run before the new view
        // is read.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MapView recreated = controller.get().findViewById(R.id.drawView);
        // A different object proves the centre below comes back through the rebuilt view, not from
        // the old view still on screen.
        assertNotEquals(mapView, recreated);
        assertEquals(movedY, recreated.getScreenCenterY(), 1f);
    }

    @Test
    public void pinchChangesTheScaleAndRecreationKeepsIt() {
        MapView mapView = controller.get().findViewById(R.id.drawView);
        // The scale starts at exactly 1, hence the zero tolerance.
        assertEquals(1f, mapView.getScaleFactor(), 0f);

        // ACTION_DOWN puts down only the first finger; POINTER_DOWN adds the second, 200 px to its
        // right at the same height.
        twoFingers(mapView, MotionEvent.ACTION_DOWN, 60, 235, 260, 235);
        twoFingers(mapView, MotionEvent.ACTION_POINTER_DOWN, 60, 235, 260, 235);
        // Each step moves each finger 10 px outward; after five, the fingers are at 10 and 310, a
        // 300 px gap against 200 at the start, a 1.5 ratio, which clears the 1.1 bound.
        for (int step = 1; step <= 5; step++) {
            twoFingers(mapView, MotionEvent.ACTION_MOVE, 60 - 10 * step, 235, 260 + 10 * step, 235);
        }
        twoFingers(mapView, MotionEvent.ACTION_POINTER_UP, 10, 235, 310, 235);

        float scale = mapView.getScaleFactor();
        assertTrue(scale > 1.1f);

        controller.recreate();
        ShadowLooper.idleMainLooper();
        MapView recreated = controller.get().findViewById(R.id.drawView);
        assertEquals(scale, recreated.getScaleFactor(), 0.001f);
    }

    @Test
    public void compassSensorFeedsTheBearing() {
        MapView mapView = controller.get().findViewById(R.id.drawView);
        SensorManager sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensorManager);
        // A phone lying flat, turned 90 degrees about the vertical axis.
        double half = Math.toRadians(-90) / 2;
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)})
                .build();
        // Sending the same reading 200 times lets the filtered bearing converge; abs makes the
        // check independent of the sign the bearing is given with.
        for (int i = 0; i < 200; i++) {
            shadow.sendSensorEventToListeners(event);
        }
        // The low-pass filter has settled on the azimuth.
        assertEquals(90.0, Math.abs(mapView.getCompassBearing()), 1.0);
    }

    @Test
    public void settingsScreenChoicesReachTheMap() {
        MainActivity activity = controller.get();
        MapView mapView = activity.findViewById(R.id.drawView);
        assertEquals(CoordinateTransforms.AllCoordinateSystems.WGS84, mapView.getCoordinateSystem());

        // Settings, from the drawer.
        MainScreenFixture.pickDrawerItem(activity, R.id.action_settings);
        // The started intent is kept and reused both to build PrefsActivity and to deliver its
        // result.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PrefsActivity.class.getName(), intent.getComponent().getClassName());
        // Paused and stopped as when the settings screen covers it.
        controller.pause().stop();

        ActivityController<PrefsActivity> prefs = Robolectric.buildActivity(PrefsActivity.class, intent).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) prefs.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListPreference system = fragment.findPreference("com.norderen.android.mapapp.COORDINATE_SYSTEM");
        // As the list dialog does when an entry is picked.
        if (system.callChangeListener("SWEREF99TM")) {
            system.setValue("SWEREF99TM");
        }
        ((TwoStatePreference) fragment.findPreference("allow_rotation")).performClick();
        ((TwoStatePreference) fragment.findPreference("keep_gps")).performClick();
        prefs.get().finish();
        prefs.pause().stop().destroy();

        // Delivers PrefsActivity's result code to the main activity as if the settings screen had
        // returned.
        shadowOf(activity).receiveResult(intent, shadowOf(prefs.get()).getResultCode(), null);
        controller.restart().resume();

        // The same MapView object as before is checked; no recreation took place, so it must have
        // taken up the new choices while staying on screen.
        assertEquals(CoordinateTransforms.AllCoordinateSystems.SWEREF99TM, mapView.getCoordinateSystem());
        assertTrue(mapView.getAllowManualRotation());
        assertTrue(ApplicationState.getInstance().getKeepGPSActive());

        // Now two fingers turn the map.
        twoFingers(mapView, MotionEvent.ACTION_DOWN, 60, 235, 260, 235);
        twoFingers(mapView, MotionEvent.ACTION_POINTER_DOWN, 60, 235, 260, 235);
        twoFingers(mapView, MotionEvent.ACTION_MOVE, 60, 335, 260, 135);
        twoFingers(mapView, MotionEvent.ACTION_POINTER_UP, 60, 335, 260, 135);
        assertEquals(45.0, Math.abs(mapView.getRotationAngle()), 1.0);
    }

    /**
     * Shared by both helpers; only ACTION_DOWN sets it, and later events of the gesture reuse it.
     */
    private static long downTime;

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // A single-pointer event with meta state 0, timed now and tied to the gesture's down time.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void twoFingers(View view, int action, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        // The first finger goes down as a plain one-pointer event through touch.
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
            touch(view, action, x0, y0);
            return;
        }
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Non-move actions get pointer index 1 in the index bits, so POINTER_DOWN and POINTER_UP
        // refer to the second finger: ACTION_POINTER_DOWN (5) becomes 5 | (1 << 8) = 261. MOVE
        // carries no index.
        int masked = action == MotionEvent.ACTION_MOVE ? action : action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Two pointers, with zero meta state, button state, device, edge flags, source and flags,
        // and precision 1 on both axes.
        MotionEvent event = MotionEvent.obtain(downTime, now, masked, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
