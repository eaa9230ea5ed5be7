/*
 * Builds Version3RepositoryConverterImpl objects for dependency injection. create wraps a Context
 * provider, and each get call fetches a Context from it and passes it to newInstance, which calls
 * the constructor directly. So every get returns a new converter.
 */
package com.norderen.android.mapapp.legacy;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Version3RepositoryConverterImpl_Factory implements Factory<Version3RepositoryConverterImpl> {
  private final Provider<Context> contextProvider;

  private Version3RepositoryConverterImpl_Factory(Provider<Context> contextProvider) { 
    this.contextProvider = contextProvider;
  }

  @Override
  public Version3RepositoryConverterImpl get() {  
    return newInstance(contextProvider.get());
  }

  public static Version3RepositoryConverterImpl_Factory create(Provider<Context> contextProvider) {  
    return new Version3RepositoryConverterImpl_Factory(contextProvider);
  }

  /** Proxies {@link Version3RepositoryConverterImpl#Version3RepositoryConverterImpl(Context)}. */
  public static Version3RepositoryConverterImpl newInstance(Context context) {  
    return new Version3RepositoryConverterImpl(context);
  }
}
