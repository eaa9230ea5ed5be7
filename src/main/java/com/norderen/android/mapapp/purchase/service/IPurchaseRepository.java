/*
 * Contract that fetches a country reply synchronously for a given region name string.
 */
package com.norderen.android.mapapp.purchase.service;

import com.norderen.android.mapapp.purchase.datacontract.GetCountryResponse;

public interface IPurchaseRepository {
    GetCountryResponse getCountrySync(String payedRegion);
}
