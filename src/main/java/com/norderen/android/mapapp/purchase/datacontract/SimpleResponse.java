/*
 * Reply that adds a single success flag to the base reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class SimpleResponse extends BaseRestResponse {
    public boolean Success;
}
