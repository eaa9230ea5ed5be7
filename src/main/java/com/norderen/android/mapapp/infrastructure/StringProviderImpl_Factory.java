/*
 * Dagger factory that builds a StringProviderImpl from a Context provider.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StringProviderImpl_Factory implements Factory<StringProviderImpl> {
  private final Provider<Context> contextProvider;

  private StringProviderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StringProviderImpl get() {
    // Reads the provider and constructs a new instance on every get call.
    return newInstance(contextProvider.get());
  }

  public static StringProviderImpl_Factory create(Provider<Context> contextProvider) {
    // The constructor is private, so instances come only from create.
    return new StringProviderImpl_Factory(contextProvider);
  }

  public static StringProviderImpl newInstance(Context context) {
    return new StringProviderImpl(context);
  }
}
