/*
 * Registers the injector for CloudMessageService. A subcomponent is declared, and its builder is
 * bound into the service injector map under the CloudMessageService key, so the service's
 * injection request finds a factory there.
 */
package com.norderen.android.mapapp.di;

import android.app.Service;

import com.norderen.android.mapapp.infrastructure.CloudMessageService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_CloudMessageService.CloudMessageServiceSubcomponent.class
)
public abstract class AndroidBindingModule_CloudMessageService {
  private AndroidBindingModule_CloudMessageService() {}

  /**
   * The builder can be bound as a factory because AndroidInjector.Builder implements
   * AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @ServiceKey(CloudMessageService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      CloudMessageServiceSubcomponent.Builder builder);

  @Subcomponent
  public interface CloudMessageServiceSubcomponent extends AndroidInjector<CloudMessageService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CloudMessageService> {}
  }
}
