/*
 * Reply holding an array of country records on top of the base reply fields, reached through a
 * getter and setter.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class GetCountriesResponse extends BaseRestResponse {
    CountryDto[] countries;

    public CountryDto[] getCountries() {
        return countries;
    }

    public void setCountries(CountryDto[] countries) {
        this.countries = countries;
    }
}
