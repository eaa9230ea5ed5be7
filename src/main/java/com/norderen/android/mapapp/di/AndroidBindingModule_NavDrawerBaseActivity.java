/*
 * Registers the injector for NavDrawerBaseActivity. It declares a subcomponent and binds that
 * subcomponent's builder into the activity injector map under the NavDrawerBaseActivity key, so an
 * injection request from that exact class is served by it.
 */
package com.norderen.android.mapapp.di;

import android.app.Activity;

import com.norderen.android.mapapp.NavDrawerBaseActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_NavDrawerBaseActivity.NavDrawerBaseActivitySubcomponent.class
)
public abstract class AndroidBindingModule_NavDrawerBaseActivity {
  /**
   * The private constructor blocks instantiation; the class exists only for its annotations.
   */
  private AndroidBindingModule_NavDrawerBaseActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(NavDrawerBaseActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      NavDrawerBaseActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface NavDrawerBaseActivitySubcomponent extends AndroidInjector<NavDrawerBaseActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NavDrawerBaseActivity> {}
  }
}
