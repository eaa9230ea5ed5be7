package com.norderen.android.mapapp;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the platform's part between the app's screens: opens the screen an activity started,
 * hands a finished screen's result back, and runs a started IntentService on its worker thread.
 */
final class Screens {
    private static final Map<Activity, Integer> requestCodes = new WeakHashMap<>();

    private Screens() {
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

    /** Starts the service the screen asked for, as the platform would, and waits until it is done. */
    static void runStartedService(Activity activity) {
        // Play services' own sign-in service (no component here) is not the app's to run.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent.getComponent() == null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            IntentService started = Robolectric.buildIntentService(service, intent).create().get();
            // onStartCommand hands the intent to the service's worker thread, as on a device
            started.onStartCommand(intent, 0, 1);
            await(() -> shadowOf(started).isStoppedBySelf());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view showing the given text. */
    static void click(Activity activity, int textRes) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(textRes));
        assertTrue(view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
