package com.norderen.android.mapapp;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.ScreenConstants;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.service.ClientRepositoryImpl;
import com.norderen.android.mapapp.purchase.service.MapDownloadIntentService;
import com.norderen.android.mapapp.purchase.service.RegionDownloadIntentService;
import com.norderen.android.mapapp.views.SplashScreenActivity;
import com.norderen.android.mapapp.wizard.WizardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.device.Device;
import stubs.device.TestAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brings a fresh install to the main screen the way a user would pass the startup gate: the
 * account is connected (PUT client), news and wizard are done, the country is chosen and its
 * licence accepted, then the splash screen downloads the country through PurchaseProcessActivity
 * and RegionDownloadIntentService and opens MainActivity after its own initialisation. Also plays
 * the platform's part between the app's screens: opens the screen an activity started, hands a
 * finished screen's result back, and runs a started IntentService on its worker thread.
 */
final class MainScreenFixture {
    private static final Map<Activity, Integer> requestCodes = new WeakHashMap<>();

    private MainScreenFixture() {
    }

    /**
     * A fresh install (Device.setUp) through its first start, with the account and the country.
     */
    static ActivityController<MainActivity> startMainScreen(String account, String iso) {
        Device.setUp();
        // FileProvider keeps each authority's roots for the process; every test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return openMainScreen(firstStart(account, iso));
    }

    /** As above, with the account the device's Google sign-in picks. */
    static ActivityController<MainActivity> startMainScreen(String iso) {
        return startMainScreen(TestAccount.FIRST.email, iso);
    }

    /**
     * A fresh install whose first start downloads the country, then a map part as the main
     * screen's download action asks for it; the main screen of the next start.
     */
    static ActivityController<MainActivity> startMainScreenWithPart(String iso, String part) {
        Device.setUp();
        firstStart(TestAccount.FIRST.email, iso);
        runPurchase(new Intent(RuntimeEnvironment.getApplication(), PurchaseProcessActivity.class)
                .setAction(PurchaseProcessActivity.ACTION_FREE_PURCHASE)
                .putStringArrayListExtra(PurchaseProcessActivity.MAP_PART_NAMES_TO_PURCHASE, new ArrayList<>(List.of(part))));
        return nextStart(null);
    }

    /**
     * The first start's gate up to the main screen it starts, whose intent is returned.
     */
    static Intent firstStart(String account, String iso) {
        ActivityController<SplashScreenActivity> splash = startSplashAfterNews();
        PurchaseProcessActivity process = wizardToCountryDownload(splash.get(), account, iso);
        runStartedService(process, RegionDownloadIntentService.class);
        assertEquals(Activity.RESULT_OK, returnTo(splash.get(), process));
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        splash.pause().stop().destroy();
        return main;
    }

    /** The first start's gate once the news was shown; it starts the wizard. */
    static ActivityController<SplashScreenActivity> startSplashAfterNews() {
        // What the news screen stores.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(Globals.NEWS_STATE, Globals.getAppVersion()).commit();
        return Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    /** The wizard the gate started, done with the account and country; the country download screen. */
    static PurchaseProcessActivity wizardToCountryDownload(SplashScreenActivity splash, String account, String iso) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent wizard = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());

        // What the wizard's steps store: the connected account, the country and its accepted
        // licence.
        signIn(account);
        RegionsRepository.getInstance().setCurrentRegion(iso);
        RegionsRepository.getInstance().updateLicenseAccepted(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(WizardActivity.PREFS_WIZARD_COMPLETED, true).commit();
        // The wizard finishes with its own code as the result.
        shadowOf(splash).receiveResult(wizard, WizardActivity.WIZARD_COMPLETED_REQUEST_CODE, new Intent());

        PurchaseProcessActivity process = next(splash, PurchaseProcessActivity.class);
        assertEquals(PurchaseProcessActivity.ACTION_DOWNLOAD_COUNTRY_PACKAGE, process.getIntent().getAction());
        return process;
    }

    /** A later start through the gate with the launch intent (null: the launcher's). */
    static ActivityController<MainActivity> nextStart(Intent launch) {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        splash.pause().stop().destroy();
        return openMainScreen(main);
    }

    /** A later start with the file, as a file manager opens it, through the gate. */
    static ActivityController<MainActivity> openFile(byte[] file) {
        Uri uri = Uri.parse("content://com.example.files/document/backup.gpx");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        return nextStart(new Intent(Intent.ACTION_VIEW, uri, RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
    }

    private static ActivityController<MainActivity> openMainScreen(Intent main) {
        // Each test reads only the screens and services its own steps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        ShadowLooper.idleMainLooper();
        // The layout gave the map its size, and MapView.onSizeChanged fitted the map to it.
        MapView mapView = controller.get().findViewById(R.id.drawView);
        assertTrue(mapView.getWidth() > 0);
        assertEquals(mapView.getWidth(), ScreenConstants.width);
        return controller;
    }

    /** As the wizard's account step after a sign-in: stores the account, then connects the client. */
    static void signIn(String account) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Globals.PREFS_KEY_ACCOUNT_NAME, account).commit();
        AtomicReference<Boolean> connected = new AtomicReference<>();
        new ClientRepositoryImpl(app).connectClientAsync((success, error, code, info) -> connected.set(success));
        waitFor(() -> connected.get() != null);
        assertTrue(connected.get());
    }

    /** The purchase screen with the map download it starts; it finishes with RESULT_OK. */
    static PurchaseProcessActivity runPurchase(Intent request) {
        PurchaseProcessActivity process = Robolectric.buildActivity(PurchaseProcessActivity.class, request).setup().get();
        runStartedService(process, MapDownloadIntentService.class);
        waitFor(process::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
        return process;
    }

    /** Lets the delayed start run, then creates and shows the screen that was started. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        requestCodes.put(activity, started.requestCode);
        return activity;
    }

    /** Delivers the finished screen's result to the one that started it; returns the result code. */
    static int returnTo(Activity to, Activity finished) {
        ShadowLooper.idleMainLooper();
        assertTrue(finished.isFinishing());
        int resultCode = shadowOf(finished).getResultCode();
        shadowOf(to).callOnActivityResult(requestCodes.get(finished), resultCode, shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
        return resultCode;
    }

    /**
     * The intent service the activity started gets the intent through onStartCommand, and runs it
     * on its own worker thread as on a device (its controller's startCommand would run it on the
     * main thread, where sign-in refuses to block), until it stops itself. Services that Play
     * services' client starts on the way are passed over.
     */
    static <T extends IntentService> void runStartedService(Activity activity, Class<T> service) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedService();
            assertNotNull(service.getName() + " not started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(service.getName()));
        T started = Robolectric.buildIntentService(service, intent).create().get();
        started.onStartCommand(intent, 0, 1);
        waitFor(() -> shadowOf(started).isStoppedBySelf());
    }

    /**
     * Picks a drawer item as a user would: open the drawer, tap the item, and let the drawer close.
     * Robolectric draws no frames, so the frames' computeScroll calls that move the closing drawer
     * are made here.
     */
    static void pickDrawerItem(MainActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        for (int frame = 0; frame < 200 && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        ShadowLooper.idleMainLooper();
        assertTrue("drawer still open", !drawer.isDrawerVisible(GravityCompat.START));
    }

    /** What the view draws on a canvas of its size; Robolectric draws no frames of its own. */
    static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** A finger's tap on the view. */
    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The first view in the tree that matches, or null. */
    static View find(View view, Predicate<View> match) {
        if (match.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * For a blocking call of the app's own code, which may not run on the main thread.
     */
    static void runInBackground(Callable<?> call) {
        AtomicReference<Object> done = new AtomicReference<>();
        new Thread(() -> {
            try {
                call.call();
                done.set(true);
            } catch (Exception e) {
                done.set(e);
            }
        }).start();
        waitFor(() -> done.get() != null);
        assertEquals(true, done.get());
    }

    /**
     * Runs the main looper until the condition holds, for work that background threads post.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
