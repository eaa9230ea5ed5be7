/*
 * Sets up Google Play billing for purchase checks. It builds a BillingClient that reports purchase
 * updates to the caller's listener, with pending purchases enabled, and wraps it in an
 * InAppBillingManager that shares this class's logger. The private helpers post the completion
 * callback and log calls to a main-looper Handler, so they run on the UI thread whichever thread
 * calls them.
 */
package com.norderen.android.mapapp.purchase.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.norderen.android.mapapp.purchase.util.InAppBillingManager;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

public class MapAppInventory {
    private static final String TAG = "InventoryChecker";


    private final MapAppLogger logger;
    private final PurchaseRepository purchaseRepository;
    private final Context context;
    private final Listener listener;

    private final BillingClient billingClient;
    private final InAppBillingManager inAppBillingManager;

    /**
     * Bound to the main looper at construction, so everything posted through it runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());




    public MapAppInventory(Context context, PurchasesUpdatedListener gotPurchases, Listener listener) {
        this.context = context;
        this.logger = new MapAppLogger();
        this.purchaseRepository = new PurchaseRepository();
        this.listener = listener;


        // Purchase updates go straight to the caller's listener, not through this class.
        billingClient = BillingClient.newBuilder(context)
                .setListener(gotPurchases)
                .enablePendingPurchases()
                .build();

        inAppBillingManager = new InAppBillingManager(billingClient, logger);
    }



    private void onComplete(boolean success) {
        handler.post(() -> listener.onInventoryUpdated(success));
    }

    private void logError(String error, Exception e) {
        handler.post(() -> logger.logError(TAG, error, e));
    }

    private void logWarning(String error, Exception e) {
        handler.post(() -> logger.logWarning(TAG, error, e));
    }

    private void logInfo(String info) {
        handler.post(() -> logger.logInfo(TAG, info));
    }

    /**
     * Callback that carries two separate flags, hasAnyPurchases and purchasesCompleted.
     */
    public interface PurchaseExistsListener {
        void onHasAnyPurchasesCompleted(boolean hasAnyPurchases, boolean purchasesCompleted);
    }


    public interface Listener {
        void onInventoryUpdated(boolean success);
    }
}
