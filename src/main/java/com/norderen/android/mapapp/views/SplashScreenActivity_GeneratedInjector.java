/*
 * Declares one method that injects dependencies into a SplashScreenActivity.
 */
package com.norderen.android.mapapp.views;

public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity);
}
