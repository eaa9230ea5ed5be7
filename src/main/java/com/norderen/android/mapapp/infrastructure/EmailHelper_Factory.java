/*
 * Dagger factory for EmailHelper: create stores providers for the string provider and the error
 * helper, and get() resolves both and passes them to newInstance, which calls the constructor in
 * that argument order.
 */
package com.norderen.android.mapapp.infrastructure;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmailHelper_Factory implements Factory<EmailHelper> {
  /**
   * Despite its name, this holds a Provider of StringProvider, like the provider field beside it.
   */
  private final Provider<StringProvider> stringProvider;

  private final Provider<ErrorHelper> errorHelperProvider;

  private EmailHelper_Factory(Provider<StringProvider> stringProvider,
      Provider<ErrorHelper> errorHelperProvider) {
    this.stringProvider = stringProvider;
    this.errorHelperProvider = errorHelperProvider;
  }

  @Override
  public EmailHelper get() {
    return newInstance(stringProvider.get(), errorHelperProvider.get());
  }

  public static EmailHelper_Factory create(Provider<StringProvider> stringProvider,
      Provider<ErrorHelper> errorHelperProvider) {
    return new EmailHelper_Factory(stringProvider, errorHelperProvider);
  }

  public static EmailHelper newInstance(StringProvider stringProvider, ErrorHelper errorHelper) {
    return new EmailHelper(stringProvider, errorHelper);
  }
}
