package com.norderen.android.mapapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norderen.android.mapapp.purchase.ClientInfo;
import com.norderen.android.mapapp.wizard.SelectAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.device.Device;
import stubs.device.TestAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wizard's account step: the Google sign-in answers with a test account, the fragment stores
 * it and connects the client on the map server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void accountStepConnectsClientAndStoresAccount() {
        Device.signInAs(TestAccount.SECOND);
        ActivityController<SelectAccountActivity> controller = Robolectric.buildActivity(SelectAccountActivity.class).setup();
        SelectAccountActivity activity = controller.get();

        activity.findViewById(R.id.buttonChooseAccount).performClick();
        // The connect runs on its own thread and reports back on the main looper.
        MainScreenFixture.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(TestAccount.SECOND.email, prefs.getString("key_account_name", null));
        // The alias and e-mail come back from PUT client and the silent sign-in.
        ClientInfo info = ApplicationState.getInstance().getClientInfo();
        assertEquals(TestAccount.SECOND.name, info.Alias);
        assertEquals(TestAccount.SECOND.email, info.Email);
        assertNotNull(ApplicationState.getInstance().getProfilePhoto());
    }
}
