/*
 * Registers the injector for SplashScreenActivity. A subcomponent is declared, and its builder is
 * bound into the activity injector map under the SplashScreenActivity key, so the activity's
 * injection request finds a factory there.
 */
package com.norderen.android.mapapp.di;

import android.app.Activity;

import com.norderen.android.mapapp.views.SplashScreenActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_SplashScreenActivity.SplashScreenActivitySubcomponent.class
)
public abstract class AndroidBindingModule_SplashScreenActivity {
  /**
   * The private constructor blocks instantiation; the class exists only for its annotations.
   */
  private AndroidBindingModule_SplashScreenActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(SplashScreenActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      SplashScreenActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SplashScreenActivitySubcomponent extends AndroidInjector<SplashScreenActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SplashScreenActivity> {}
  }
}
