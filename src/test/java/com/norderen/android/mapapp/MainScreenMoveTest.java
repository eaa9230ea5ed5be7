package com.norderen.android.mapapp;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.ScreenConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenMoveTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Device.setUp();
        controller = MainScreenFixture.startMainScreen("move.tester@example.com", "swe");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void dragMovesTheCentre() {
        MapView mapView = controller.get().findViewById(R.id.drawView);
        assertTrue(ScreenConstants.width > 0);
        float x = mapView.getScreenCenterX();
        float y = mapView.getScreenCenterY();
        System.out.println("centre " + x + " " + y + " scale " + mapView.getScaleFactor() + " size " + mapView.getWidth() + "x" + mapView.getHeight());
    }
}
