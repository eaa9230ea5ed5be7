package com.norderen.android.mapapp.utils;

import java.util.List;

public class CollectionUtils {

    /**
     * Unboxes the list in order. A null element throws NullPointerException.
     */
    static public long[] toLongArray(List<Long> list) {
        long[] result = new long[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }
}
