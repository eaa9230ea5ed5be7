/*
 * Dagger factory for LogOutImpl: create stores a Context provider, and get() resolves a Context
 * and passes it to newInstance, which calls the LogOutImpl constructor.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogOutImpl_Factory implements Factory<LogOutImpl> {
  private final Provider<Context> contextProvider;

  private LogOutImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LogOutImpl get() {
    // Builds a new LogOutImpl on each call; the constructor reduces the given context to its
    // application context.
    return newInstance(contextProvider.get());
  }

  public static LogOutImpl_Factory create(Provider<Context> contextProvider) {
    return new LogOutImpl_Factory(contextProvider);
  }

  public static LogOutImpl newInstance(Context context) {
    return new LogOutImpl(context);
  }
}
