/*
 * Supplies a fixed list of five country codes through one shared instance. The array is built on
 * the first request, and that same array is handed back on every later call.
 */
package com.norderen.android.mapapp.purchase.service;

import com.norderen.android.mapapp.purchase.datacontract.CountryDto;

public class CountryServiceAgent extends BaseServiceAgent {

    private final static CountryServiceAgent INSTANCE = new CountryServiceAgent();

    private CountryDto[] _countries;

    public static CountryServiceAgent getInstance() {
        return INSTANCE;
    }

    public CountryDto[] getCountries() {
        if (_countries == null) {
            CountryDto swe = new CountryDto();
            swe.setIso("swe");

            CountryDto nor = new CountryDto();
            nor.setIso("nor");

            CountryDto dnk = new CountryDto();
            dnk.setIso("dnk");

            CountryDto fin = new CountryDto();
            fin.setIso("fin");

            CountryDto esp = new CountryDto();
            esp.setIso("esp");

            // Order is swe, nor, dnk, fin, esp. Callers share this array, so any change made to it
            // or to its entries is seen by later calls.
            _countries = new CountryDto[] {swe, nor, dnk, fin, esp};
        }
        return _countries;
    }
}
