/*
 * Dagger factory for ErrorHelperImpl: create captures providers for StringProvider and
 * SharedPreferences, and each get() resolves them and builds an instance through newInstance.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ErrorHelperImpl_Factory implements Factory<ErrorHelperImpl> {
  /**
   * Despite its name, this is a Provider of StringProvider, and it is resolved on each get().
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private ErrorHelperImpl_Factory(Provider<StringProvider> stringProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.stringProvider = stringProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ErrorHelperImpl get() {
    // Builds a new ErrorHelperImpl on every call; the factory holds no instance of its own.
    return newInstance(stringProvider.get(), sharedPreferencesProvider.get());
  }

  public static ErrorHelperImpl_Factory create(Provider<StringProvider> stringProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ErrorHelperImpl_Factory(stringProvider, sharedPreferencesProvider);
  }

  public static ErrorHelperImpl newInstance(StringProvider stringProvider,
      SharedPreferences sharedPreferences) {
    return new ErrorHelperImpl(stringProvider, sharedPreferences);
  }
}
