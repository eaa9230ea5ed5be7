/*
 * Robolectric test that starts the splash screen on a fresh install and checks that it hands over
 * to the news screen.
 */
package com.norderen.android.mapapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norderen.android.mapapp.views.NewsActivity;
import com.norderen.android.mapapp.views.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        // Runs before each test, ahead of any activity creation.
        Device.setUp();
    }

    @Test
    public void firstStartInitializesAndOpensTheNews() {
        Application app = RuntimeEnvironment.getApplication();
        // A null value means no failed initialisation is recorded in the preferences file before
        // start.
        assertNull(app.getSharedPreferences("mapapp_prefs", Context.MODE_PRIVATE)
                .getString(MapAppApplication.INIT_EXCEPTION, null));

        // setup() drives the activity through create, start and resume.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the main looper clock by two seconds so delayed posts in that window run; the
        // handover must happen within it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Null if nothing was started, which then fails the test with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
    }
}
