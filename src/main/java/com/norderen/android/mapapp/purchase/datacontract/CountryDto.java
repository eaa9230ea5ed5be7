/*
 * Holds one country code string, read and written through a getter and setter.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class CountryDto {
    String iso;

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }
}
