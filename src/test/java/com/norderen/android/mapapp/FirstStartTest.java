/*
 * Drives the app's start sequence under Robolectric from SplashScreenActivity onwards. Each step
 * finds the activity the splash started with MainScreenFixture.next, acts on its views, and hands
 * the result back with returnTo so the splash moves to the next gate. Preference writes, directly
 * or through newsShown and wizardDone, skip earlier gates so a test can begin at the one it
 * checks. The tests cover the full first start, rotating the wizard, cancelling it, the country
 * and licence gates, a failed download, and a refused token followed by sign-in and a fresh start.
 * A final test records a crash and checks that the next start offers it for mailing. Results are
 * confirmed through the preferences and through the RegionsRepository and ApplicationState
 * singletons.
 */
package com.norderen.android.mapapp;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norderen.android.mapapp.infrastructure.EmailHelper;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.service.RegionDownloadIntentService;
import com.norderen.android.mapapp.views.NewsActivity;
import com.norderen.android.mapapp.views.SplashScreenActivity;
import com.norderen.android.mapapp.wizard.LicenseAgreementActivity;
import com.norderen.android.mapapp.wizard.SelectCountryActivity;
import com.norderen.android.mapapp.wizard.WizardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubs.device.Device;
import stubs.device.TestAccount;
import stubs.server.MapServer;

import static com.norderen.android.mapapp.MainScreenFixture.find;
import static com.norderen.android.mapapp.MainScreenFixture.next;
import static com.norderen.android.mapapp.MainScreenFixture.returnTo;
import static com.norderen.android.mapapp.MainScreenFixture.runStartedService;
import static com.norderen.android.mapapp.MainScreenFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    private Application app;

    @Before
    public void setUp() {
        Device.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartGoesFromNewsThroughWizardAndDownloadToTheCountrysMap() {
        // setup() resumes the splash, so it has already started its first follow-up screen.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        NewsActivity news = next(splash, NewsActivity.class);
        assertFalse(((TextView) news.findViewById(R.id.news_message)).getText().toString().isEmpty());
        String ok = news.getString(R.string.ok);
        // The OK button is matched by its text against the ok string anywhere under the decor
        // view.
        find(news.getWindow().getDecorView(), view -> view instanceof Button && ok.contentEquals(((Button) view).getText())).performClick();
        // Passing the news result back lets the splash go on to the wizard.
        returnTo(splash, news);

        WizardActivity wizard = next(splash, WizardActivity.class);
        Button forward = wizard.findViewById(R.id.btn_navigate_forward);
        // Forward stays disabled until an account is chosen. The choice completes asynchronously,
        // so the test polls with waitFor.
        assertFalse(forward.isEnabled());
        wizard.findViewById(R.id.buttonChooseAccount).performClick();
        waitFor(forward::isEnabled);
        forward.performClick();
        ListView countries = wizard.findViewById(R.id.listViewCountries);
        // Position 1 in the list; the download later is checked under iso "nor", so this row is
        // expected to be that country.
        countries.performItemClick(countries.getChildAt(1), 1, 1);
        forward.performClick();
        CheckBox accept = wizard.findViewById(R.id.license_agree_checkbox);
        assertFalse(((TextView) wizard.findViewById(R.id.license_message)).getText().toString().isEmpty());
        // The licence step blocks forward until its box is ticked.
        assertFalse(forward.isEnabled());
        accept.setChecked(true);
        forward.performClick();
        returnTo(splash, wizard);
        // The wizard must have stored the account's email under key_account_name and its name as
        // the client alias.
        assertEquals(TestAccount.FIRST.email, PreferenceManager.getDefaultSharedPreferences(app).getString("key_account_name", null));
        assertEquals(TestAccount.FIRST.name, ApplicationState.getInstance().getClientInfo().Alias);

        PurchaseProcessActivity process = next(splash, PurchaseProcessActivity.class);
        // runStartedService runs the download service the screen started. The screen must then
        // show its progress text and return RESULT_OK.
        runStartedService(process, RegionDownloadIntentService.class);
        assertEquals(View.VISIBLE, process.findViewById(R.id.textViewProgress).getVisibility());
        assertEquals(Activity.RESULT_OK, returnTo(splash, process));
        // Progress code 3 is the same value checked after the retried download, and it must not be
        // reached when the download fails.
        assertEquals(3, RegionsRepository.getInstance().getRegionByIso("nor").getProgressCode());

        MainActivity main = next(splash, MainActivity.class);
        // The splash finishes as it hands over, while MainActivity stays open.
        assertTrue(splash.isFinishing());
        assertFalse(main.isFinishing());
        View map = main.findViewById(R.id.drawView);
        // MainScreenFixture.draw renders the map view to a ShadowCanvas whose description must
        // reference the downloaded map directory.
        ShadowCanvas screen = MainScreenFixture.draw(map);
        assertTrue(screen.getDescription(), screen.getDescription().contains("/UTM33_scale1000_w-100_e1500_s6400_n8000/"));

        // The next start asks for nothing again and keeps the downloaded country.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing is asked this time: the splash goes straight to MainActivity, and the map
        // directory must exist under Globals.APP_PATH.
        next(again, MainActivity.class);
        assertTrue(new File(Globals.APP_PATH, "UTM33_scale1000_w-100_e1500_s6400_n8000").isDirectory());
    }

    @Test
    public void turnedOnTheCountryPageTheWizardKeepsItsStep() {
        // A stored account name lets the account step pass without the chooser, so one forward
        // click reaches the country list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_account_name", TestAccount.FIRST.email).commit();
        ActivityController<WizardActivity> controller = Robolectric.buildActivity(WizardActivity.class).setup();
        controller.get().findViewById(R.id.btn_navigate_forward).performClick();
        ListView countries = controller.get().findViewById(R.id.listViewCountries);
        countries.performItemClick(countries.getChildAt(1), 1, 1);

        // recreate() rebuilds the activity as on a rotation. Forward being enabled afterwards
        // shows that both the step and the country choice survived.
        controller.recreate();
        WizardActivity wizard = controller.get();
        assertTrue(wizard.findViewById(R.id.btn_navigate_forward).isEnabled());
        // Back from the country step returns to the previous step instead of closing the wizard.
        wizard.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void cancellingTheWizardClosesTheApp() {
        // News is marked as seen for this app version, so the splash goes straight to the wizard.
        newsShown();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        WizardActivity wizard = next(splash, WizardActivity.class);

        wizard.getOnBackPressedDispatcher().onBackPressed();

        // Back on the wizard's first step cancels it. The splash gets RESULT_CANCELED and
        // finishes, and the wizard is not marked completed.
        assertEquals(Activity.RESULT_CANCELED, returnTo(splash, wizard));
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(WizardActivity.PREFS_WIZARD_COMPLETED, false));
    }

    @Test
    public void withoutACountryTheGateAsksForOneThenForItsLicenceWhichNeedsTheBoxTicked() {
        newsShown();
        wizardDone();
        // News and wizard are both done but no country is stored, so the country gate comes first.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        SelectCountryActivity select = next(splash, SelectCountryActivity.class);
        Button ok = select.findViewById(R.id.buttonSelectCountryOk);
        assertFalse(ok.isEnabled());
        ListView countries = select.findViewById(R.id.listViewCountries);
        // Row 3 is expected to be the country with iso "fin", as checked after OK.
        countries.performItemClick(countries.getChildAt(3), 3, 3);
        ok.performClick();
        returnTo(splash, select);
        assertEquals("fin", RegionsRepository.getInstance().getCurrentRegion().getIso());

        LicenseAgreementActivity licence = next(splash, LicenseAgreementActivity.class);
        Button accept = licence.findViewById(R.id.buttonAcceptLicense);
        CheckBox box = licence.findViewById(R.id.license_agree_checkbox);
        assertFalse(((TextView) licence.findViewById(R.id.license_message)).getText().toString().isEmpty());
        assertFalse(accept.isEnabled());
        box.setChecked(true);
        // Ticking and then unticking must switch the button off again. Nothing counts as accepted
        // until the button is pressed.
        box.setChecked(false);
        assertFalse(accept.isEnabled());
        assertFalse(RegionsRepository.getInstance().getCurrentRegion().getLicenseAccepted());

        box.setChecked(true);
        accept.performClick();
        returnTo(splash, licence);
        assertTrue(RegionsRepository.getInstance().getCurrentRegion().getLicenseAccepted());
        PurchaseProcessActivity process = next(splash, PurchaseProcessActivity.class);
        // The download screen gets the chosen country's iso as COUNTRY_TO_DOWNLOAD.
        assertEquals("fin", process.getIntent().getStringExtra(PurchaseProcessActivity.COUNTRY_TO_DOWNLOAD));
    }

    @Test
    public void aFailedCountryDownloadShowsTheErrorAndLeavesTheCountryNotDone() throws Exception {
        // Account, current region and accepted licence are written directly. This lets the
        // download screen start from its own intent without passing through the gates.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_account_name", TestAccount.FIRST.email).commit();
        RegionsRepository.getInstance().setCurrentRegion("swe");
        RegionsRepository.getInstance().updateLicenseAccepted(true);
        Intent download = new Intent(app, PurchaseProcessActivity.class)
                .setAction(PurchaseProcessActivity.ACTION_DOWNLOAD_COUNTRY_PACKAGE)
                .putExtra(PurchaseProcessActivity.COUNTRY_TO_DOWNLOAD, "swe");
        PurchaseProcessActivity process = Robolectric.buildActivity(PurchaseProcessActivity.class, download).setup().get();

        // The map server goes away before the service runs; the next test's setUp starts it again.
        MapServer.start(MapServer.DEFAULT_PORT).stop();
        // With no server listening, the service's request fails and the screen shows the download
        // error.
        runStartedService(process, RegionDownloadIntentService.class);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.OverviewMapDownloadError), message(error));
        assertNotEquals(3, RegionsRepository.getInstance().getRegionByIso("swe").getProgressCode());
        // Confirming the error finishes the screen with RESULT_CANCELED once the main looper runs.
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(process.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(process).getResultCode());
    }

    @Test
    public void aRefusedTokenDuringTheCountryDownloadOffersASignInThenDownloadsAgain() {
        // The controller is kept so the splash can be paused behind the download screen and
        // restarted afterwards.
        ActivityController<SplashScreenActivity> gate = MainScreenFixture.startSplashAfterNews();
        SplashScreenActivity splash = gate.get();
        PurchaseProcessActivity process = MainScreenFixture.wizardToCountryDownload(splash, TestAccount.FIRST.email, "swe");
        // Covered by the download screen, as on a device.
        gate.pause().stop();

        // The refusal is armed just before the service runs, so it hits the download's request.
        MapServer.refuseNextToken();
        runStartedService(process, RegionDownloadIntentService.class);

        // Only one dialog appears: the sign-in offer, with no download error on top of it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.authentication_failed_message), message(offer));
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The neutral button started an activity for a result; answering it with RESULT_OK
        // completes the sign-in.
        ShadowActivity.IntentForResult google = shadowOf(process).getNextStartedActivityForResult();
        shadowOf(process).receiveResult(google.intent, Activity.RESULT_OK, new Intent());
        // Restarting the splash lets it take the download screen's result, which is expected to be
        // ACTIVITY_RESULT_ERROR.
        gate.restart();
        assertEquals(PurchaseProcessActivity.ACTIVITY_RESULT_ERROR, returnTo(splash, process));

        // The gate starts over; the unfinished country was dropped, so it is chosen again, then downloaded.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SelectCountryActivity select = next(again, SelectCountryActivity.class);
        ListView countries = select.findViewById(R.id.listViewCountries);
        countries.performItemClick(countries.getChildAt(1), 1, 1);
        select.findViewById(R.id.buttonSelectCountryOk).performClick();
        returnTo(again, select);
        LicenseAgreementActivity licence = next(again, LicenseAgreementActivity.class);
        ((CheckBox) licence.findViewById(R.id.license_agree_checkbox)).setChecked(true);
        licence.findViewById(R.id.buttonAcceptLicense).performClick();
        returnTo(again, licence);
        PurchaseProcessActivity download = next(again, PurchaseProcessActivity.class);
        runStartedService(download, RegionDownloadIntentService.class);
        assertEquals(Activity.RESULT_OK, returnTo(again, download));
        // Progress code 3 on the current region, the same value the first-start test expects after
        // a download.
        assertEquals(3, RegionsRepository.getInstance().getCurrentRegion().getProgressCode());
        next(again, MainActivity.class);
    }

    @Test
    public void aCrashIsOfferedForMailingOnTheNextStart() throws InterruptedException {
        // As in a new process, a crash meets MapAppApplication's handler, then the platform's (a
        // stand-in). The handlers earlier tests' applications chained up in this JVM are left
        // out: the Crashlytics handler of each waits 4 s for its report.
        AtomicReference<Throwable> platform = new AtomicReference<>();
        // The test expects the app's handler, installed next, to pass the crash on to this
        // recorder.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> platform.set(e));
        ((MapAppApplication) app).initializeExceptionHandler();
        // Uncaught, so MapAppApplication's handler records it.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the error report");
        });
        crashing.start();
        // join waits until the thread has died, so both handlers have run before the assertion.
        crashing.join();
        assertEquals("crash for the error report", platform.get().getMessage());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // On the next start the crash offer is the latest dialog, shown before any other screen.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.unhandled_exception_dialog_text), message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The positive button starts a chooser that wraps the mail intent in EXTRA_INTENT. Its
        // text must hold the crash message, and the stored exception must be cleared from
        // mapapp_prefs.
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("crash for the error report"));
        assertNull(app.getSharedPreferences("mapapp_prefs", 0).getString(MapAppApplication.LAST_EXCEPTION, null));

        // Back from the mail app, the start goes on.
        shadowOf(splash).callOnActivityResult(EmailHelper.REQUEST_CODE_EMAIL, Activity.RESULT_OK, null);
        // The mail result arrives with EmailHelper.REQUEST_CODE_EMAIL; only after it does the
        // splash go on to the news screen.
        next(splash, NewsActivity.class);
    }

    /**
     * Reads a dialog's message from the platform message view so dialogs can be matched against
     * their string resources.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void newsShown() {
        // Stores the current app version as the news state; the splash then treats the news as
        // already shown.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(Globals.NEWS_STATE, Globals.getAppVersion()).commit();
    }

    private void wizardDone() {
        // Marks the wizard completed so the splash skips straight past it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(WizardActivity.PREFS_WIZARD_COMPLETED, true).commit();
    }
}
