/*
 * Dagger factory that builds a PermissionsHelperImpl from a SharedPreferences provider and a
 * StringProvider provider.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PermissionsHelperImpl_Factory implements Factory<PermissionsHelperImpl>
{
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<StringProvider> stringProvider;

    private PermissionsHelperImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider, Provider<StringProvider> stringProvider)
    {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.stringProvider = stringProvider;
    }

    @Override
    public PermissionsHelperImpl get()
    {
        // Each get call reads both providers again and builds a new helper; this class keeps no
        // instance, so any scoping is left to the providers.
        return newInstance(sharedPreferencesProvider.get(), stringProvider.get());
    }

    public static PermissionsHelperImpl_Factory create(Provider<SharedPreferences> sharedPreferencesProvider, Provider<StringProvider> stringProvider)
    {
        // The constructor is private, so instances come only from create.
        return new PermissionsHelperImpl_Factory(sharedPreferencesProvider, stringProvider);
    }

    public static PermissionsHelperImpl newInstance(SharedPreferences sharedPreferences, StringProvider stringProvider)
    {
        return new PermissionsHelperImpl(sharedPreferences, stringProvider);
    }
}
