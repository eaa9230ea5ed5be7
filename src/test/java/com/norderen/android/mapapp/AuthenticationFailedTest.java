/*
 * Both tests run with no account set up by Device.setUp. The first registers a Receiver on the
 * default EventBus, makes one client-info call and checks the HTTP code and how many messages
 * arrived. The second keeps AboutActivity in the foreground and repeats the same call twice. Each
 * time it confirms the dialog that appears and expects the screen to start an activity for a
 * result.
 */
package com.norderen.android.mapapp;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.service.ApiManager;
import com.norderen.android.mapapp.service.AuthenticationFailedMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * With no account stored the app sends no token; the map server stand-in answers 401 and the app
 * turns that into its auth-failure message.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationFailedTest {

    /**
     * Collects each AuthenticationFailedMessage delivered while it is registered, so a test can
     * count them.
     */
    public static class Receiver {
        final List<AuthenticationFailedMessage> messages = new ArrayList<>();

        /**
         * With no thread mode given, EventBus delivers on the posting thread, so the message is
         * already in the list when execute returns.
         */
        @Subscribe
        public void onAuthenticationFailed(AuthenticationFailedMessage message) {
            messages.add(message);
        }
    }

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void requestWithoutTokenPostsAuthenticationFailed() throws Exception {
        Receiver receiver = new Receiver();
        // The receiver is registered before the call so it catches the message posted during
        // execute. The finally block takes it off the shared default bus even when an assertion
        // fails.
        EventBus.getDefault().register(receiver);
        try {
            int code = ApiManager.getMapAppApi().getClientInfo().execute().code();

            assertEquals(401, code);
            // Exactly one message per refused request; two would mean the failure was posted
            // twice.
            assertEquals(1, receiver.messages.size());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }

    @Test
    public void eachFailureConfirmedInAScreenOffersTheSignIn() throws Exception {
        // setup() takes the activity through create, start and resume, so it is the screen in
        // front when the failure arrives.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Two rounds check that a second failure, after the first was confirmed, is offered again
        // and not swallowed.
        for (int i = 0; i < 2; i++) {
            ApiManager.getMapAppApi().getClientInfo().execute();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            // The button's follow-up work is queued on the main looper, so the looper is drained
            // before looking for the started activity.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivityForResult removes the intent it returns, so each round needs a
            // newly started one.
            assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
        }
    }
}
