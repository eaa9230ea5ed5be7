/*
 * Robolectric test of the measure tool on the main screen. It turns measuring on through the menu
 * and its confirm dialog, then taps two points 60 px apart. After a draw it reads the distance
 * label, drags from the end point a further 60 px and expects about twice the first distance. It
 * then saves under a title and checks the stored path, its file, and that measuring has ended.
 */
package com.norderen.android.mapapp;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.map.MapPath;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.PathCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    @Test
    public void tapsMeasureDraggingExtendsAndSaveStoresThePath() throws Exception {
        MainActivity activity = MainScreenFixture.startMainScreen("swe").get();
        MapView mapView = activity.findViewById(R.id.drawView);
        TextView distance = activity.findViewById(R.id.textViewMeasuredDistance);
        // The screen centre in view pixels; all taps and drags are placed around it.
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;

        shadowOf(activity).clickMenuItem(R.id.action_measure);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mapView.isMeasuring());

        MainScreenFixture.tap(mapView, x - 60, y);
        MainScreenFixture.tap(mapView, x, y);
        drawFrame(mapView);
        assertEquals(View.VISIBLE, distance.getVisibility());
        double first = kilometres(distance);
        assertTrue(first > 0);

        // Dragging from the end point carries the path on to where the finger stops.
        long t = 0;
        // Fixed timestamps stepping 20 ms from 0, with down time 0, for every event of the drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 6; step++) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, MotionEvent.ACTION_MOVE, x + 10 * step, y, 0));
        }
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, t + 20, MotionEvent.ACTION_UP, x + 60, y, 0));
        drawFrame(mapView);
        double dragged = kilometres(distance);
        // The drag adds another 60 px in the same direction, so the distance should about double,
        // within 10 percent of the first reading.
        assertEquals(2 * first, dragged, first * 0.1);

        ((EditText) activity.findViewById(R.id.txt_edit_title)).setText("Ridge");
        activity.findViewById(R.id.action_save_measurement).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.action_measured_path_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, PathCollection.getInstance().paths.size());
        MapPath saved = PathCollection.getInstance().paths.get(0);
        assertEquals("Ridge", saved.getName());
        assertTrue(PathCollection.getGpxFile(saved).exists());
        assertFalse(mapView.isMeasuring());
        assertEquals(View.GONE, distance.getVisibility());
    }

    /** MapView reports the measured distance while it draws, as the platform has it do after Redraw. */
    private static void drawFrame(MapView mapView) {
        MainScreenFixture.draw(mapView);
        ShadowLooper.idleMainLooper();
    }

    private static double kilometres(TextView distance) {
        String text = distance.getText().toString();
        // Takes the text before the first space and turns a decimal comma into a point, so "1,25"
        // followed by a space and a unit gives 1.25; a text with no space makes substring throw.
        return Double.parseDouble(text.substring(0, text.indexOf(' ')).replace(',', '.'));
    }
}
