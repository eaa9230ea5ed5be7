/*
 * Returns an Android Context through a single getter that implementers provide.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Context;

public interface ViewContext
{
    Context getViewContext();
}
