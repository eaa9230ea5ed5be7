/*
 * Lists, for the app component, each activity, fragment and service that dagger.android may
 * inject, and serves InfoPaneView through the InfoPaneFragment binding. Each abstract method
 * stands for one injector registered under its class. A class left out of this list fails at
 * runtime when it asks to be injected, because no factory is found for it.
 */
package com.norderen.android.mapapp.di;

import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.NavDrawerBaseActivity;
import com.norderen.android.mapapp.infopane.InfoPaneFragment;
import com.norderen.android.mapapp.infopane.InfoPaneView;
import com.norderen.android.mapapp.infrastructure.CloudMessageService;
import com.norderen.android.mapapp.preferences.PrefsFragment;
import com.norderen.android.mapapp.print.CheckoutActivity;
import com.norderen.android.mapapp.views.MapAppBaseActivity;
import com.norderen.android.mapapp.views.SplashScreenActivity;
import com.norderen.android.mapapp.wizard.SelectAccountActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Dagger module that provides the Android injectors for activities,
 * fragments and services.
 */
@Module
abstract class AndroidBindingModule {
    /**
     * Lookup uses the exact runtime class, so registering a base activity does not cover a
     * subclass that asks to be injected as itself.
     */
    @ContributesAndroidInjector
    abstract MapAppBaseActivity mapAppBaseActivity();

    /**
     * Binds InfoPaneFragment as the implementation of InfoPaneView.
     */
    @Binds
    abstract InfoPaneView infoPaneView(InfoPaneFragment infoPaneFragment);

    /**
     * Each @ContributesAndroidInjector method generates an injector
     * subcomponent for the returned type.
     */
    @ContributesAndroidInjector
    abstract InfoPaneFragment infoPaneFragment();
    @ContributesAndroidInjector
    abstract SplashScreenActivity splashScreenActivity();
    @ContributesAndroidInjector
    abstract SelectAccountActivity selectAccountActivity();
    @ContributesAndroidInjector
    abstract MainActivity mainActivity();
    @ContributesAndroidInjector
    abstract NavDrawerBaseActivity navDrawerBaseActivity();
    /**
     * A service goes into the service-keyed injector map, apart from the activity and fragment
     * maps.
     */
    @ContributesAndroidInjector
    abstract CloudMessageService cloudMessageService();
    @ContributesAndroidInjector
    abstract CheckoutActivity checkoutActivity();
    @ContributesAndroidInjector
    abstract PrefsFragment prefsFragment();

}
