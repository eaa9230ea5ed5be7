/*
 * Immutable result of a purchase attempt: a success flag plus a message text.
 */
package com.norderen.android.mapapp.purchase.service;

public class PurchaseCompletedMessage {
    public final boolean success;
    public final String message;

    public PurchaseCompletedMessage(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
