/*
 * One test opens MainActivity for a named account and the region "nor", then walks the navigation
 * drawer. It checks that the header shows the account's name, email and a loaded profile image.
 * Each item is picked through MainScreenFixture.pickDrawerItem, and the intent it caused is read
 * from the activity's shadow. setUp gives every test a started controller, and tearDown takes it
 * through pause, stop and destroy.
 */
package com.norderen.android.mapapp;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.norderen.android.mapapp.groups.GroupActivity;
import com.norderen.android.mapapp.preferences.PrefsActivity;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.views.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.device.TestAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenDrawerTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The email is connected as the account during the fixture's sign-in, so the header must
        // show its TestAccount entry.
        controller = MainScreenFixture.startMainScreen("drawer.tester@example.com", "nor");
    }

    @After
    public void tearDown() {
        // Pause and stop come before destroy so that the activity passes through its lifecycle in
        // order.
        controller.pause().stop().destroy();
    }

    @Test
    public void headerShowsTheAccountAndEachItemOpensItsScreen() {
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The display name is expected to be the name that the test account stub holds for this
        // email.
        assertEquals(TestAccount.byEmail("drawer.tester@example.com").name, ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewDisplayName)).getText().toString());
        assertEquals("drawer.tester@example.com", ((TextView) nav.getHeaderView(0).findViewById(R.id.textViewEmail)).getText().toString());
        // A BitmapDrawable in the profile image shows that a bitmap was set into it.
        assertTrue(((ImageView) nav.getHeaderView(0).findViewById(R.id.profile_image)).getDrawable() instanceof BitmapDrawable);

        MainScreenFixture.pickDrawerItem(activity, R.id.action_groups);
        // Groups and settings are started for a result, so they are read from the for-result
        // queue, which also carries the request code.
        ShadowActivity.IntentForResult groups = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GroupActivity.class.getName(), groups.intent.getComponent().getClassName());
        // The groups request code is compared as the literal 2001, unlike settings, which uses the
        // named constant of PrefsActivity.
        assertEquals(2001, groups.requestCode);

        MainScreenFixture.pickDrawerItem(activity, R.id.action_settings);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrefsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(PrefsActivity.MAPAPP_PREFERENCE_REQUEST_CODE, settings.requestCode);

        MainScreenFixture.pickDrawerItem(activity, R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the started intent to check that its text view holds
        // non-blank text.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertFalse(((TextView) aboutActivity.findViewById(R.id.aboutText)).getText().toString().trim().isEmpty());

        MainScreenFixture.pickDrawerItem(activity, R.id.action_feedback);
        // Feedback is wrapped in a chooser, and the mail intent travels as the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto URI must carry the support address from the app's strings.
        assertEquals(Uri.fromParts("mailto", activity.getString(R.string.support_email_address), null), mail.getData());

        // Back to the startup gate, which finds no country chosen.
        MainScreenFixture.pickDrawerItem(activity, R.id.action_change_country);
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertNotNull(gate);
        assertEquals(SplashScreenActivity.class.getName(), gate.getComponent().getClassName());
        // Changing country leaves no current region, so the splash gate starts over, and the main
        // screen finishes.
        assertNull(RegionsRepository.getInstance().getCurrentRegion());
        assertTrue(activity.isFinishing());
    }
}
