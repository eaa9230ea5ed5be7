/*
 * Registers the injector for CheckoutActivity. It declares a subcomponent and binds that
 * subcomponent's builder into the activity injector map under the CheckoutActivity key, so an
 * injection request from that activity is served by this subcomponent.
 */
package com.norderen.android.mapapp.di;

import android.app.Activity;

import com.norderen.android.mapapp.print.CheckoutActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_CheckoutActivity.CheckoutActivitySubcomponent.class
)
public abstract class AndroidBindingModule_CheckoutActivity {
  /**
   * The private constructor blocks instantiation; the class only carries annotations.
   */
  private AndroidBindingModule_CheckoutActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(CheckoutActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      CheckoutActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CheckoutActivitySubcomponent extends AndroidInjector<CheckoutActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CheckoutActivity> {}
  }
}
