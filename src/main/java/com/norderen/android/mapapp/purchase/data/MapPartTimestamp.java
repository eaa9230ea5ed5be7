/*
 * Pairs a part name with its change time, and Gson stores lists of these in shared preferences
 * keyed by these field names.
 */
package com.norderen.android.mapapp.purchase.data;

import java.util.Date;

public class MapPartTimestamp
{
    public String Name;
    public Date ChangedTimestamp;

    public MapPartTimestamp() {}

    public MapPartTimestamp(String name, Date changedTimestamp)
    {
        Name = name;
        ChangedTimestamp = changedTimestamp;
    }
}
