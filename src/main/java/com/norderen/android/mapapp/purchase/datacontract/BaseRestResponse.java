package com.norderen.android.mapapp.purchase.datacontract;

/**
 * Error fields shared by the server's replies. Both stay unset when the call succeeded.
 */
public class BaseRestResponse {
    private String Error;
    private int ErrorCode;

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }
}
