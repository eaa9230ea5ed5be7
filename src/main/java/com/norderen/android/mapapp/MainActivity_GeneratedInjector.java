/*
 * Declares the one method that injects dependencies into a MainActivity.
 */
package com.norderen.android.mapapp;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
