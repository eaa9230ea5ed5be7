/*
 * Request body holding an array of map part names, reached through a getter and setter.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class InitiatePurchaseRequest {
    String[] mapPartNames;

    public String[] getMapPartNames() {
        return mapPartNames;
    }

    public void setMapPartNames(String[] mapPartNames) {
        this.mapPartNames = mapPartNames;
    }
}
