/*
 * Immutable outcome of a download run: a success flag, an error text and an optional numeric code,
 * with AUTH_ERROR as the one named code. The two-argument constructor leaves the code null.
 */
package com.norderen.android.mapapp.purchase.service;

public class DownloadProcessCompletedMessage {
    public static final int AUTH_ERROR = 1;
    public final boolean success;
    public final String errorMessage;
    public final Integer errorCode;

    public DownloadProcessCompletedMessage(boolean success, String errorMessage){
        this(success, errorMessage, null);
    }

    public DownloadProcessCompletedMessage(boolean success, String errorMessage, Integer errorCode) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
