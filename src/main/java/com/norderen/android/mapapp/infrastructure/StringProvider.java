/*
 * Returns text for a resource id, with an overload that takes format arguments.
 */
package com.norderen.android.mapapp.infrastructure;

public interface StringProvider
{
    String getString(int resourceId);
    String getString(int resourceId, Object... formatArgs);
}
