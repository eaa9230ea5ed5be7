/*
 * Pairs a region name and an overview name with a sync data item; TransferBuilder fills it and
 * writes it as JSON, and the empty constructor leaves every field null.
 */
package com.norderen.android.mapapp.wear;

public class RegionSyncData {
    public String RegionName;
    public String RegionOverviewName;
    public SyncDataItem SyncDataItem;

    public RegionSyncData()
    {
    }

    public RegionSyncData(String regionName, String regionOverviewName, SyncDataItem syncDataItem)
    {
        RegionName = regionName;
        RegionOverviewName = regionOverviewName;
        SyncDataItem = syncDataItem;
    }
}
