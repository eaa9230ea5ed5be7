/*
 * Declares the method an activity component implements to inject NavDrawerBaseActivity.
 */
package com.norderen.android.mapapp;

public interface NavDrawerBaseActivity_GeneratedInjector {
  void injectNavDrawerBaseActivity(NavDrawerBaseActivity navDrawerBaseActivity);
}
