/*
 * Checks print ordering on a main screen started with the first Swedish map part from the map
 * server. The buy-print drawer item opens the purchase screen, which shows a price from the
 * server, and its result is handed back to the main activity to enter print mode. In print mode
 * the print rectangle can be dragged on the map view, and the checkout button starts the checkout
 * screen with the rectangle as JSON PrintData. Checkout tests count orders by probing the server's
 * numbered checkout pages over HTTP before and after pressing the checkout button. checkout()
 * stores the started intent in lastCheckout and startCheckout() builds from it, so checkout() must
 * be called first.
 */
package com.norderen.android.mapapp;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norderen.android.mapapp.map.MapView;
import com.norderen.android.mapapp.map.ScreenConstants;
import com.norderen.android.mapapp.map.ScreenLimitContainer;
import com.norderen.android.mapapp.print.CheckoutActivity;
import com.norderen.android.mapapp.purchase.PurchasePrintActivity;
import com.norderen.android.mapapp.purchase.datacontract.PrintData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubs.server.MapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintOrderTest {
    /**
     * Rebuilt for each test by setUp; every helper starts its screens from this activity's
     * recorded intents.
     */
    private MainActivity main;
    /**
     * Set by checkout() and read by startCheckout(); null until checkout() has run.
     */
    private Intent lastCheckout;

    @Before
    public void setUp() {
        // Each test starts from a main screen holding the first map part name the server lists for
        // the Swedish map.
        main = MainScreenFixture.startMainScreenWithPart("swe", MapServer.partNames("swe").get(0)).get();
    }

    @Test
    public void buyPrintShowsServerPriceAndReturnsTheChoice() {
        PurchasePrintActivity purchase = openPurchasePrint();
        // The how-to text is filled from the server's price answer, 495 here, once
        // openPurchasePrint has waited for loading to end.
        assertTrue(((TextView) purchase.findViewById(R.id.textViewHowTo)).getText().toString().contains("495"));

        ((RadioButton) purchase.findViewById(R.id.print_orientation_portrait)).setChecked(true);
        ((RadioButton) purchase.findViewById(R.id.print_scale_large)).setChecked(true);
        // The set button finishes the purchase screen with a result intent carrying the chosen
        // orientation and scale.
        purchase.findViewById(R.id.btn_set_print).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        Intent result = shadowOf(purchase).getResultIntent();
        // Both the extra key and its value are fully qualified strings; here the value names the
        // portrait orientation.
        assertEquals("com.norderen.android.mapapp.PRINT_MAP_ORIENTATION_PORTRAIT", result.getStringExtra("com.norderen.android.mapapp.PRINT_MAP_ORIENTATION"));
        assertEquals("com.norderen.android.mapapp.PRINT_MAP_SCALE_LARGE", result.getStringExtra("com.norderen.android.mapapp.PRINT_MAP_SCALE"));
    }

    @Test
    public void dragMovesThePrintRectangleAndCheckoutPassesIt() {
        // No choice is changed on the purchase screen, so the order uses its starting choice,
        // which the Type check below expects to be A1_Landscape.
        openPrintMode();
        MapView mapView = main.findViewById(R.id.drawView);
        assertTrue(mapView.getShowMapPrintRectangle());
        // The starting corner is recorded so the drag's effect can be detected.
        int xMin = mapView.getXMinPrint();
        int yMin = mapView.getYMinPrint();

        // Grab the rectangle's left edge halfway down and drag it right and down.
        float mapWidth = ScreenLimitContainer.xMaxScreen - ScreenLimitContainer.xMinScreen;
        // The rectangle's width in map units over the visible map width, times the screen width,
        // gives its width in pixels; half of that left of the screen centre is its left edge when
        // centred. Example: 1080 px screen, 10000 units shown, 4000-unit rectangle gives 4000 / 2
        // / 10000 * 1080 = 216, so edgeX = 540 - 216 = 324.
        float edgeX = ScreenConstants.width / 2f - (mapView.getXMaxPrint() - xMin) / 2f / mapWidth * ScreenConstants.width;
        float y = ScreenConstants.height / 2f;
        // Drags 60 px right and 40 px down from the left edge.
        drag(mapView, edgeX, y, edgeX + 60, y + 40);

        // Both minimums must differ afterwards, showing the drag changed the rectangle
        // horizontally and vertically.
        assertNotEquals(xMin, mapView.getXMinPrint());
        assertNotEquals(yMin, mapView.getYMinPrint());
        // Pressing checkout after the drag must send the rectangle's current bounds, not those
        // from before.
        PrintData data = checkout();
        assertEquals(mapView.getXMinPrint(), data.XMin);
        assertEquals(mapView.getXMaxPrint(), data.XMax);
        assertEquals(mapView.getYMinPrint(), data.YMin);
        assertEquals(mapView.getYMaxPrint(), data.YMax);
        assertEquals("A1_Landscape", data.Type);
    }

    @Test
    public void checkoutWithoutAcceptedTermsCreatesNoOrder() throws IOException {
        // Print mode and the checkout intent are set up first, since startCheckout builds from
        // lastCheckout.
        openPrintMode();
        checkout();
        CheckoutActivity checkout = startCheckout();
        // Counted once the checkout screen is ready, so the comparison after the press covers only
        // the button's effect.
        int orders = ordersOnServer();

        checkoutButton(checkout).performClick();
        // Idles a second of main-looper time so any delayed work from the press runs before the
        // checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(main.getString(R.string.checkout_must_accept_terms), ShadowToast.getTextOfLatestToast());
        assertEquals(orders, ordersOnServer());
        // The web view must never have been asked to load a page.
        assertNull(shadowOf((WebView) checkout.findViewById(R.id.klarnaWebView)).getLastLoadedUrl());
    }

    @Test
    public void checkoutWithAcceptedTermsCreatesOrderAndLoadsItsPageAfterARefusedTry() throws IOException {
        openPrintMode();
        PrintData data = checkout();
        CheckoutActivity checkout = startCheckout();
        int orders = ordersOnServer();

        // Clicking the CheckBox found under the decor view accepts the terms.
        MainScreenFixture.find(checkout.getWindow().getDecorView(), CheckBox.class::isInstance).performClick();
        // Taken before the press so the wait below ends on a new toast, the report of the refused
        // try.
        int toasts = ShadowToast.shownToastCount();
        // The server refuses the next token, so this first press must fail without ending the
        // checkout.
        MapServer.refuseNextToken();
        checkoutButton(checkout).performClick();
        MainScreenFixture.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the refused try the button is visible again, so the user can press it once more.
        assertEquals(View.VISIBLE, checkoutButton(checkout).getVisibility());

        checkoutButton(checkout).performClick();
        WebView webView = checkout.findViewById(R.id.klarnaWebView);
        // The order page loads in the web view once the second try succeeds.
        MainScreenFixture.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);

        // The refused try made no order and the successful one made exactly one.
        assertEquals(orders + 1, ordersOnServer());
        String url = shadowOf(webView).getLastLoadedUrl();
        // The loaded page is the next numbered one, so its number equals the new order count.
        assertEquals("http://localhost:" + MapServer.DEFAULT_PORT + "/checkout/" + (orders + 1), url);
        // The order page shows the PrintData as JSON, so the dragged XMin must appear in its body.
        assertTrue(get(url).contains("\"XMin\":" + data.XMin));
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    private PurchasePrintActivity openPurchasePrint() {
        MainScreenFixture.pickDrawerItem(main, R.id.action_buy_print);
        ShadowActivity.IntentForResult started = nextStarted(PurchasePrintActivity.class);
        // The purchase screen must be started for result with this code so main can tell the
        // answer apart.
        assertEquals(MainActivity.REQUEST_PURCHASE_PRINT, started.requestCode);

        // Built from the recorded intent, so it gets every extra main put in it.
        PurchasePrintActivity purchase = Robolectric.buildActivity(PurchasePrintActivity.class, started.intent).setup().get();
        View progress = purchase.findViewById(R.id.progressBar2);
        // The progress bar is hidden once the server's answer has loaded.
        MainScreenFixture.waitFor(() -> progress.getVisibility() == View.GONE);
        return purchase;
    }

    /** The print is ordered with the choice the purchase screen starts with. */
    private void openPrintMode() {
        PurchasePrintActivity purchase = openPurchasePrint();
        purchase.findViewById(R.id.btn_set_print).performClick();
        // receiveResult gives main the purchase screen's code and intent as the answer to its
        // request; the idle lets main act on it and enter print mode.
        shadowOf(main).receiveResult(new Intent(main, PurchasePrintActivity.class), shadowOf(purchase).getResultCode(), shadowOf(purchase).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private PrintData checkout() {
        main.findViewById(R.id.action_checkout_maps).performClick();
        lastCheckout = nextStarted(CheckoutActivity.class).intent;
        // The PRINT_DATA extra is JSON; Gson turns it back into PrintData so fields can be
        // compared.
        return new Gson().fromJson(lastCheckout.getStringExtra(CheckoutActivity.PRINT_DATA), PrintData.class);
    }

    private CheckoutActivity startCheckout() {
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, lastCheckout).setup().get();
        // The checkout screen is ready only when its button has become visible.
        MainScreenFixture.waitFor(() -> checkoutButton(checkout).getVisibility() == View.VISIBLE);
        return checkout;
    }

    private static View checkoutButton(CheckoutActivity checkout) {
        // The button has no id in use here; it is reached as the first child of buttonContainer.
        return ((ViewGroup) checkout.findViewById(R.id.buttonContainer)).getChildAt(0);
    }

    /**
     * Discards queued for-result starts from main until one names the requested class, so an
     * unrelated start cannot be picked by mistake. The assertion fails when the queue runs out.
     */
    private ShadowActivity.IntentForResult nextStarted(Class<?> activity) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started != null && !started.intent.getComponent().getClassName().equals(activity.getName()));
        assertTrue(activity.getSimpleName() + " not started", started != null);
        return started;
    }

    /**
     * Sends DOWN at the start point, four MOVEs at quarter steps 20 ms apart, and UP at the end at
     * 100 ms. For x from 324 to 384 the moves are at 339, 354, 369 and 384. The idle then runs any
     * work the view posts.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Orders the server stand-in holds: its checkout pages are numbered from 1. */
    private static int ordersOnServer() throws IOException {
        // Probes /checkout/1, /checkout/2 and so on until one does not answer 200, so only an
        // unbroken run of pages from 1 is counted.
        int count = 0;
        while (status("http://localhost:" + MapServer.DEFAULT_PORT + "/checkout/" + (count + 1)) == 200) {
            count++;
        }
        return count;
    }

    /**
     * Returns only the status code, without reading the body; the finally block disconnects on
     * success or error.
     */
    private static int status(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * getInputStream throws an IOException for an error status, so this is used only on a page
     * known to exist; the body is read as UTF-8.
     */
    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
