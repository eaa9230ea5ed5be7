package com.norderen.android.mapapp.legacy;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory. Every get() returns a new Version_3_1_Converter; this class caches no instance.
 */
public final class Version_3_1_Converter_Factory implements Factory<Version_3_1_Converter> {
  private final Provider<Context> contextProvider;

  private Version_3_1_Converter_Factory(Provider<Context> contextProvider) { 
    this.contextProvider = contextProvider;
  }

  @Override
  public Version_3_1_Converter get() {  
    return newInstance(contextProvider.get());
  }

  public static Version_3_1_Converter_Factory create(Provider<Context> contextProvider) {  
    return new Version_3_1_Converter_Factory(contextProvider);
  }

  /** Proxies {@link Version_3_1_Converter#Version_3_1_Converter(Context)}. */
  public static Version_3_1_Converter newInstance(Context context) {  
    return new Version_3_1_Converter(context);
  }
}
