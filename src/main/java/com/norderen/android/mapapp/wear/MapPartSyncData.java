/*
 * Pairs a map part name with a sync data item; the empty constructor leaves both fields null.
 */
package com.norderen.android.mapapp.wear;

public class MapPartSyncData {
    public String MapPartName;
    public SyncDataItem SyncDataItem;

    public MapPartSyncData()
    {
    }

    public MapPartSyncData(String mapPartName, SyncDataItem syncDataItem)
    {
        MapPartName = mapPartName;
        SyncDataItem = syncDataItem;
    }
}
