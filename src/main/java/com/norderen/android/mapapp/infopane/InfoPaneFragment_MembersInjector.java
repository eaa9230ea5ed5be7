/*
 * Dagger members injector that fills the fragment's view model and permissions helper fields from
 * two providers.
 */
package com.norderen.android.mapapp.infopane;

import com.norderen.android.mapapp.infrastructure.PermissionsHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InfoPaneFragment_MembersInjector implements MembersInjector<InfoPaneFragment> {
  private final Provider<InfoPaneViewModel> viewModelProvider;

  private final Provider<PermissionsHelper> permissionsHelperProvider;

  private InfoPaneFragment_MembersInjector(Provider<InfoPaneViewModel> viewModelProvider,
      Provider<PermissionsHelper> permissionsHelperProvider) {
    this.viewModelProvider = viewModelProvider;
    this.permissionsHelperProvider = permissionsHelperProvider;
  }

  // Each call asks both providers afresh and assigns the results straight to the package-private
  // fields, view model first.
  @Override
  public void injectMembers(InfoPaneFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
    injectPermissionsHelper(instance, permissionsHelperProvider.get());
  }

  // Returns a new injector on each call; the providers are held, not resolved, until injectMembers
  // runs.
  public static MembersInjector<InfoPaneFragment> create(
      Provider<InfoPaneViewModel> viewModelProvider,
      Provider<PermissionsHelper> permissionsHelperProvider) {
    return new InfoPaneFragment_MembersInjector(viewModelProvider, permissionsHelperProvider);
  }

  // Static setters let a caller assign a single field without an injector instance.
  public static void injectViewModel(InfoPaneFragment instance, InfoPaneViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectPermissionsHelper(InfoPaneFragment instance,
      PermissionsHelper permissionsHelper) {
    instance.permissionsHelper = permissionsHelper;
  }
}
