/*
 * Root singleton graph that injects MapAppApplication, built from the support injection, app,
 * Android binding and network modules.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.MapAppApplication;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        AndroidBindingModule.class,
        NetModule.class,
})
public interface AppComponent extends AndroidInjector<MapAppApplication> {

    // The builder takes the application instance as its seed.
    @Component.Builder
    abstract class Builder extends AndroidInjector.Builder<MapAppApplication> {
    }
}
