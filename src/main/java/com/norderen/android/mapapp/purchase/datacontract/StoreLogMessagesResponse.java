/*
 * Reply to storing log messages; the second constructor fills in an error text and code through
 * the base setters.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class StoreLogMessagesResponse extends BaseRestResponse {
    public StoreLogMessagesResponse() {
    }

    public StoreLogMessagesResponse(String error, int errorCode) {
        this.setError(error);
        this.setErrorCode(errorCode);
    }
}
