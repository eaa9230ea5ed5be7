/*
 * Serves as the shared base of the app's activities. On creation it turns on edge-to-edge drawing
 * with transparent dark system bars and builds the helpers that subclasses use: an alert dialog
 * context, the default event bus, a logger and the application state singleton. Between onStart
 * and onStop the activity is registered on the default EventBus, so an authentication failure
 * posted while no activity was started is still delivered when one starts. On that message it
 * records the failure, shows an error dialog, and when the user confirms, it starts a sign-in
 * recovery chosen from the message's contents.
 */
package com.norderen.android.mapapp.views;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infrastructure.AlertDialogContext;
import com.norderen.android.mapapp.infrastructure.AlertDialogContextImpl;
import com.norderen.android.mapapp.infrastructure.ViewContext;
import com.norderen.android.mapapp.purchase.GoogleSignInApiUtils;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.AuthenticationFailedMessage;
import com.norderen.android.mapapp.wizard.SelectAccountActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MapAppBaseActivity extends AppCompatActivity implements ViewContext {

    private static final String TAG = "MapAppBaseActivity";
    /**
     * These fields are shared with subclasses and assigned in onCreate, so they stay null until
     * super.onCreate has run.
     */
    protected ApplicationState applicationState;
    protected EventBus eventBus;

    protected MapAppLogger logger;

    protected AlertDialogContext alertDialogContext;

    /**
     * Stays null until the sign-in fallback in onAuthenticationFailed first needs it.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark styles with a transparent colour let content draw behind the status and navigation
        // bars while the bar icons stay light.
        EdgeToEdge.enable(this,
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        );

        alertDialogContext = new AlertDialogContextImpl(this);

        eventBus = EventBus.getDefault();
        logger = new MapAppLogger();
        applicationState = ApplicationState.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister call in onStop. EventBus throws if the same object registers
        // twice, so subclasses must not register again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop so that no message reaches the activity while it stops.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Sticky delivery on the main thread lets a failure posted earlier reach the next activity
     * that registers, and the dialog can then be shown from the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAuthenticationFailed(final AuthenticationFailedMessage authenticationFailedMessage) {

        FirebaseCrashlytics.getInstance().recordException(new Exception(authenticationFailedMessage.toString()));
        // Removing the sticky event keeps the same failure from being shown again by every
        // activity that registers later.
        EventBus.getDefault().removeStickyEvent(authenticationFailedMessage);

        alertDialogContext.showSimpleError(
            getString(R.string.authentication_failed_header),
            getString(R.string.authentication_failed_message),
            new AlertDialogContext.Listener() {
                @Override
                public void positiveButtonClicked() {
                    // The recovery is chosen in this order: a connection result if present, then a
                    // resolvable status, and otherwise a new Google sign-in.
                    if (authenticationFailedMessage.connectionResult != null) {
                        GoogleSignInApiUtils.handleConnectionFailed(authenticationFailedMessage.connectionResult, MapAppBaseActivity.this, TAG);
                    } else if (authenticationFailedMessage.status != null) {
                        try {
                            // Both paths use RESOLVE_ACCOUNT_REQUEST_CODE. The result reaches
                            // onActivityResult, which only passes it to super.
                            authenticationFailedMessage.status.startResolutionForResult(MapAppBaseActivity.this, SelectAccountActivity.RESOLVE_ACCOUNT_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            // A failed resolution is only recorded, and no other sign-in path is
                            // tried.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        // The options request the account e-mail and an ID token for the web
                        // client ID stored in resources.
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestIdToken(getString(R.string.default_web_client_id))
                            .build();

                        // Client ID 2 must be unique among auto-managed clients of this activity,
                        // because enableAutoManage ties the client to its lifecycle, so the client
                        // is built once and used again on a later failure.
                        if (googleApiClient == null)
                            googleApiClient = new GoogleApiClient.Builder(MapAppBaseActivity.this)
                                .enableAutoManage(MapAppBaseActivity.this, 2, connectionResult -> GoogleSignInApiUtils.handleConnectionFailed(connectionResult, MapAppBaseActivity.this, TAG))
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .build();

                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                        startActivityForResult(signInIntent, SelectAccountActivity.RESOLVE_ACCOUNT_REQUEST_CODE);
                    }
                }

                // The neutral button only closes the dialog, and no sign-in is attempted.
                @Override
                public void neutralButtonClicked() {
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
