/*
 * Registers the injector for SelectAccountActivity. It declares a subcomponent and binds that
 * subcomponent's builder into the activity injector map under the SelectAccountActivity key, so
 * the activity's injection request is served by it.
 */
package com.norderen.android.mapapp.di;

import android.app.Activity;

import com.norderen.android.mapapp.wizard.SelectAccountActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_SelectAccountActivity.SelectAccountActivitySubcomponent.class
)
public abstract class AndroidBindingModule_SelectAccountActivity {
  /**
   * The private constructor blocks instantiation; the class exists only for its annotations.
   */
  private AndroidBindingModule_SelectAccountActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(SelectAccountActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      SelectAccountActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SelectAccountActivitySubcomponent extends AndroidInjector<SelectAccountActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SelectAccountActivity> {}
  }
}
