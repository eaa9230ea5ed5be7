/*
 * Registers the injector for MapAppBaseActivity. A subcomponent is declared, and its builder is
 * bound into the activity injector map under the MapAppBaseActivity key. That key only matches an
 * instance whose runtime class is exactly MapAppBaseActivity.
 */
package com.norderen.android.mapapp.di;

import android.app.Activity;

import com.norderen.android.mapapp.views.MapAppBaseActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_MapAppBaseActivity.MapAppBaseActivitySubcomponent.class
)
public abstract class AndroidBindingModule_MapAppBaseActivity {
  /**
   * The private constructor blocks instantiation.
   */
  private AndroidBindingModule_MapAppBaseActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MapAppBaseActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      MapAppBaseActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MapAppBaseActivitySubcomponent extends AndroidInjector<MapAppBaseActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MapAppBaseActivity> {}
  }
}
