/*
 * Immutable progress update pairing a message text with a percentage value.
 */
package com.norderen.android.mapapp.purchase.service;

public class DownloadProgressMessage {
    public final String message;
    public final int percentage;

    public DownloadProgressMessage(String message, int percentage) {
        this.message = message;
        this.percentage = percentage;
    }
}
