package com.norderen.android.mapapp.purchase.datacontract;

import java.util.Date;

/**
 * A map part as the server lists it. ChangedTimestamp is null when the server sent none.
 */
public class MapPartDto {
    private String Name;
    private Date ChangedTimestamp;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Date getChangedTimestamp() {
        return ChangedTimestamp;
    }

    @Override
    public String toString() {
        return "MapPartDto{" +
                "Name='" + Name + '\'' +
                ", ChangedTimestamp=" + ChangedTimestamp +
                '}';
    }
}
