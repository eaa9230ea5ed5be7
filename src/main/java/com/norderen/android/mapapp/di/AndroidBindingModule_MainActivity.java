/*
 * Registers the injector for MainActivity. It declares a subcomponent and binds that
 * subcomponent's builder into the activity injector map under the MainActivity key, so the
 * activity's injection request is served by it.
 */
package com.norderen.android.mapapp.di;

import android.app.Activity;

import com.norderen.android.mapapp.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_MainActivity.MainActivitySubcomponent.class
)
public abstract class AndroidBindingModule_MainActivity {
  /**
   * The private constructor blocks instantiation; the class is only annotations.
   */
  private AndroidBindingModule_MainActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
