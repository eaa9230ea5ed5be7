/*
 * Base of MainActivity that injects its dependencies through Hilt once. The constructor registers
 * a context-available listener that calls inject, and the injected flag stops repeat calls from
 * injecting again. inject casts this to the component holder, treats its component as
 * MainActivity_GeneratedInjector and passes itself, cast to MainActivity.
 */
package com.norderen.android.mapapp;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MainActivity extends NavDrawerBaseActivity {
  private boolean injected = false;

  Hilt_MainActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMainActivity(((MainActivity) UnsafeCasts.<Object>unsafeCast(this)));
    }
  }
}
