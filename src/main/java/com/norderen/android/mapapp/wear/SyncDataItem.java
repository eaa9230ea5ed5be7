/*
 * Carries map part DTOs, region ISO codes and the selected region's code for sync.
 */
package com.norderen.android.mapapp.wear;

import com.norderen.android.mapapp.purchase.datacontract.MapPartDto;

public class SyncDataItem {
    public MapPartDto[] MapPartsDtos;
    public String[] Regions;
    public String SelectedRegion;
}
