/*
 * Reports whether logs were uploaded, along with a transfer error object.
 */
package com.norderen.android.mapapp.wear;

public class LogTransferResponse {
    public boolean LogsUploaded;
    public TransferError TransferError;
}
