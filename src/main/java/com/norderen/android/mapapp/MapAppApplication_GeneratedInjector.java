/*
 * Declares the one method a component implements to inject MapAppApplication.
 */
package com.norderen.android.mapapp;

public interface MapAppApplication_GeneratedInjector {
  void injectMapAppApplication(MapAppApplication mapAppApplication);
}
