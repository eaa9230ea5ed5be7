/*
 * Dagger factory that builds a SharedPreferenceImpl from a SharedPreferences provider.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SharedPreferenceImpl_Factory implements Factory<SharedPreferenceImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private SharedPreferenceImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferenceImpl get() {
    // Reads the provider and constructs a new wrapper on every call.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static SharedPreferenceImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // The constructor is private, so instances come only from create.
    return new SharedPreferenceImpl_Factory(sharedPreferencesProvider);
  }

  public static SharedPreferenceImpl newInstance(SharedPreferences sharedPreferences) {
    return new SharedPreferenceImpl(sharedPreferences);
  }
}
