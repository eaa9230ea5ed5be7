/*
 * Dagger factory that builds a ShareContentHelperImpl from a Context provider.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShareContentHelperImpl_Factory implements Factory<ShareContentHelperImpl> {
  private final Provider<Context> contextProvider;

  private ShareContentHelperImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ShareContentHelperImpl get() {
    // Reads the provider and constructs a new helper on every get call.
    return newInstance(contextProvider.get());
  }

  public static ShareContentHelperImpl_Factory create(Provider<Context> contextProvider) {
    return new ShareContentHelperImpl_Factory(contextProvider);
  }

  public static ShareContentHelperImpl newInstance(Context context) {
    return new ShareContentHelperImpl(context);
  }
}
