/*
 * Wraps an injected SharedPreferences: each setter opens its own editor and uses commit, which
 * writes to storage before returning. Values are read through getSharedPreferences.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedPreferenceImpl implements SharedPreferenceContext
{
    private final SharedPreferences sharedPreferences;

    public SharedPreferences getSharedPreferences()
    {
        return sharedPreferences;
    }

    @Inject
    public SharedPreferenceImpl(SharedPreferences sharedPreferences)
    {
        this.sharedPreferences = sharedPreferences;
    }

    public void setString(String key, String value)
    {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void setBoolean(String key, boolean value)
    {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }
}
