/*
 * Declares application-wide Dagger bindings. Each infrastructure interface is mapped to its
 * implementation class, and SharedPreferences is built from the Context. The Context is itself
 * bound to the Application, so every binding that takes a Context receives the application rather
 * than an activity. Bindings marked Singleton are created once per component and shared. Unmarked
 * Binds give a new instance on each injection unless the implementation class carries its own
 * scope.
 */
package com.norderen.android.mapapp.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.norderen.android.mapapp.infrastructure.AlertDialogContext;
import com.norderen.android.mapapp.infrastructure.AlertDialogContextImpl;
import com.norderen.android.mapapp.infrastructure.ErrorHelper;
import com.norderen.android.mapapp.infrastructure.ErrorHelperImpl;
import com.norderen.android.mapapp.infrastructure.EventBusContext;
import com.norderen.android.mapapp.infrastructure.EventBusImpl;
import com.norderen.android.mapapp.infrastructure.LogOut;
import com.norderen.android.mapapp.infrastructure.LogOutImpl;
import com.norderen.android.mapapp.infrastructure.PermissionsHelper;
import com.norderen.android.mapapp.infrastructure.PermissionsHelperImpl;
import com.norderen.android.mapapp.infrastructure.ShareContentHelper;
import com.norderen.android.mapapp.infrastructure.ShareContentHelperImpl;
import com.norderen.android.mapapp.infrastructure.SharedPreferenceContext;
import com.norderen.android.mapapp.infrastructure.SharedPreferenceImpl;
import com.norderen.android.mapapp.infrastructure.StringProvider;
import com.norderen.android.mapapp.infrastructure.StringProviderImpl;
import com.norderen.android.mapapp.notifications.NotificationManagerContext;
import com.norderen.android.mapapp.notifications.NotificationManagerImpl;
import com.norderen.android.mapapp.service.FileSystemReset;
import com.norderen.android.mapapp.service.FileSystemResetImpl;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public abstract class AppModule {

    /**
     * Context here is the Application bound at the end of this module.
     */
    @Provides
    @Singleton
    public static SharedPreferences provideSharedPreferences(Context context) {
         // MODE_PRIVATE limits the file to this app. Because the provider is Singleton, every
         // injected SharedPreferences is the same instance for the mapapp_prefs file.
         return context.getSharedPreferences("mapapp_prefs", Context.MODE_PRIVATE);
	}

    /**
     * Binds methods have no body: Dagger wires each interface to its constructor-injected
     * implementation. That is why the module is abstract and its one concrete provider is static.
     */
    @Binds
    abstract AlertDialogContext bindAlertDialog(AlertDialogContextImpl activityAlertDialog);

    @Binds
    abstract NotificationManagerContext bindNotificationManager(NotificationManagerImpl activityNotificationManager);

    @Binds
    abstract StringProvider bindStringProvider(StringProviderImpl stringProviderImpl);

    @Binds
    abstract ErrorHelper bindErrorHelper(ErrorHelperImpl errorHelperImpl);

    @Binds
    abstract FileSystemReset bindFileSystemReset(FileSystemResetImpl fileSystemResetImpl);

    @Binds
    abstract PermissionsHelper bindPermissionsHelper(PermissionsHelperImpl helperImpl);

    // Singletons
    @Binds @Singleton
    abstract EventBusContext bindEventBus(EventBusImpl eventBus);

    @Binds @Singleton
    abstract SharedPreferenceContext bindSharedPreferenceContext(SharedPreferenceImpl sharedPreferenceContext);

    @Binds @Singleton
    public abstract ShareContentHelper bindShareContentHelper(ShareContentHelperImpl helperImpl);

    /**
     * LogOut is unscoped, so each injection point gets its own LogOutImpl unless that class is
     * scoped itself.
     */
    @Binds
    abstract LogOut bindLogout(LogOutImpl logOutImpl);

    // Needs Application Context
    @Binds
    abstract Context bindContext(Application application);
}
