/*
 * Reply naming one country and an overview name, both set only through the constructor and
 * readable only through getters, on top of the base reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class GetCountryResponse extends BaseRestResponse {

    String country;
    String overviewName;

    public GetCountryResponse(String country, String overviewName) {
        this.country = country;
        this.overviewName = overviewName;
    }

    public String getCountry() {
        return country;
    }

    public String getOverviewName() {
        return overviewName;
    }
}
