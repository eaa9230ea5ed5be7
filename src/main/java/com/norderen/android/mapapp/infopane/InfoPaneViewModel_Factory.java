/*
 * Dagger factory that builds a new InfoPaneViewModel on each get; the constructor takes no
 * dependencies.
 */
package com.norderen.android.mapapp.infopane;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InfoPaneViewModel_Factory implements Factory<InfoPaneViewModel> {
  @Override
  public InfoPaneViewModel get() {
    return newInstance();
  }

  public static InfoPaneViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InfoPaneViewModel newInstance() {
    return new InfoPaneViewModel();
  }

  // The holder defers creating the single shared factory until create is first called.
  private static final class InstanceHolder {
    static final InfoPaneViewModel_Factory INSTANCE = new InfoPaneViewModel_Factory();
  }
}
