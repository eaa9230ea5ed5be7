/*
 * Converts between density-independent pixels and physical pixels by multiplying or dividing by
 * the display density of the held context, so at density 2, 10 dp gives 20 px.
 */
package com.norderen.android.mapapp.utils;

import android.content.Context;

public class Converter {

    private Context _context;

    public Converter(Context context)
    {
        _context = context;
    }

    public float pxFromDp(final float dp) {
        return dp * _context.getResources().getDisplayMetrics().density;
    }

    public float dpFromPx(final float px) {
        return px / _context.getResources().getDisplayMetrics().density;
    }

}
