/*
 * Wraps a BillingClient to query one-time (INAPP) purchases and to start a purchase flow. Both
 * operations first check that the client is ready; if it is not, the check logs an error and
 * throws IllegalStateException. The client must therefore be connected before either method is
 * called. Query results come back through OnQueryPurchasesListener: onCompleted receives the
 * purchase list, and onError is called for any other outcome.
 */
package com.norderen.android.mapapp.purchase.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.json.JSONException;

public class InAppBillingManager {

    private static final String TAG = "InAppBillingManager";

    private final BillingClient billingClient;
    private final MapAppLogger logger;

    public InAppBillingManager(BillingClient billingClient, MapAppLogger logger) {
        this.billingClient = billingClient;
        this.logger = logger;
    }

    public void queryPurchasesAsync(OnQueryPurchasesListener queryPurchasesListener) {
        // The label is used only in the log line and the exception message when the client is not
        // ready.
        checkSetupDone("queryInventory");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchases) -> {
            // Every response code other than OK ends in onError, and the purchase list is not
            // passed on.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                queryPurchasesListener.onError();
                return;
            }
            queryPurchasesListener.onCompleted(purchases);
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, String productOriginalJson) throws JSONException {
        checkSetupDone("launchPurchaseFlow");
        logger.logInfo(TAG, "Constructing buy intent for " + sku + ", item type: " + BillingClient.SkuType.INAPP);

        // A malformed JSON string throws JSONException here, before any billing flow is started.
        SkuDetails skuDetails = new SkuDetails(productOriginalJson);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // The returned BillingResult is not checked, so a launch failure is not reported by this
        // method.
        billingClient.launchBillingFlow(act, billingFlowParams);
    }

    void checkSetupDone(String operation) {
        if (!billingClient.isReady()) {
            logger.logError(TAG, "Illegal state for operation (" + operation + "): IAB helper is not set up.", null);
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public interface OnQueryPurchasesListener {
        void onCompleted(List<Purchase> purchases);

        void onError();
    }
}
