/*
 * Holds a single integer error code in a public field.
 */
package com.norderen.android.mapapp.wear;

public class TransferError {
    public int ErrorCode;
}
