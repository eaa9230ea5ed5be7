/*
 * Maps a country code to a fixed GetCountryResponse that pairs the code with an overview name,
 * using a hard-coded table instead of a network call.
 */
package com.norderen.android.mapapp.purchase.service;

import com.norderen.android.mapapp.purchase.datacontract.GetCountryResponse;

public class PurchaseRepository extends BaseServiceAgent implements IPurchaseRepository {

  @Override
  public GetCountryResponse getCountrySync(String regionOrCountry) {
    // Matching is exact and case-sensitive, so "SWE" throws IllegalArgumentException; a null code
    // throws NullPointerException at the first equals.
    if (regionOrCountry.equals("swe"))
      return new GetCountryResponse("swe", "UTM33_scale1000_w240_e940_s6105_n7675");
    else if (regionOrCountry.equals("dnk"))
      return new GetCountryResponse("dnk", "UTM32_scale1000_w400_e915_s6000_n6450");
    else if (regionOrCountry.equals("fin"))
      return new GetCountryResponse("fin", "UTM35_scale1000_w25_e775_s6575_n7800");
    else if (regionOrCountry.equals("nor"))
      return new GetCountryResponse("nor", "UTM33_scale1000_w-100_e1500_s6400_n8000");
    else if (regionOrCountry.equals("esp"))
      return new GetCountryResponse("esp", "UTM30_scale500_w-35_e1165_s3975_n4875");
    else
      throw new IllegalArgumentException("Region not found. Requested region: " + regionOrCountry);
  }

}
