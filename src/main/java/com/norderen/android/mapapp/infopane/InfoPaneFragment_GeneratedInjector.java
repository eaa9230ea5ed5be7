/*
 * Injection entry point that fills an InfoPaneFragment's injected fields.
 */
package com.norderen.android.mapapp.infopane;

public interface InfoPaneFragment_GeneratedInjector {
  void injectInfoPaneFragment(InfoPaneFragment fragment);
}
