/*
 * Stores string and boolean preference values by key.
 */
package com.norderen.android.mapapp.infrastructure;

public interface SharedPreferenceContext
{
    void setString(String key, String value);
    void setBoolean(String key, boolean value);
}
