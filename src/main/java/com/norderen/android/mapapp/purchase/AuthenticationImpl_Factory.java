/*
 * Dagger factory for AuthenticationImpl. create wraps a Context provider, and each get call takes
 * a context from that provider and builds a new AuthenticationImpl through newInstance. The
 * factory caches nothing itself.
 */
package com.norderen.android.mapapp.purchase;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticationImpl_Factory implements Factory<AuthenticationImpl> {
    private final Provider<Context> contextProvider;

    private AuthenticationImpl_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AuthenticationImpl get() {
        return newInstance(contextProvider.get());
    }

    public static AuthenticationImpl_Factory create(Provider<Context> contextProvider) {
        return new AuthenticationImpl_Factory(contextProvider);
    }

    public static AuthenticationImpl newInstance(Context context) {
        return new AuthenticationImpl(context);
    }
}
