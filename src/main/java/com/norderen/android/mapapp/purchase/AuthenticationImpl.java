/*
 * Injectable, application-scoped version of Authentication. It runs the same blocking silent
 * Google sign-in, using the injected application context, and logs failures through MapAppLogger.
 * getAuthToken wraps the result of getAccount in an AuthenticationResponse. Unlike Authentication,
 * it posts no EventBus messages: a failed connection returns null without logging anything, and a
 * failed sign-in is logged whether or not it has a resolution. The sign-in options are static,
 * built on first use and kept for the process.
 */
package com.norderen.android.mapapp.purchase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class AuthenticationImpl {
    private static final String TAG = "AuthenticationImpl";
    private MapAppLogger mapAppLogger;
    private Context context;

    private static GoogleSignInOptions googleSignInOptions;

    /**
     * Hilt supplies the application context, so this singleton never holds on to an activity.
     */
    @Inject
    public AuthenticationImpl(
            @ApplicationContext Context context)
    {
        this.context = context;
        mapAppLogger = new MapAppLogger();
    }

    public AuthenticationResponse getAuthToken() {
        AuthenticationResponse response;
        try {
            GoogleSignInAccount account = getAccount();

            if (account == null) {
                response = new AuthenticationResponse(null, new IllegalStateException("Could not get token"));
            } else {
                String idToken = account.getIdToken();
                response = new AuthenticationResponse(idToken, null);
            }
        } catch(Exception e) {
            response = new AuthenticationResponse(null, e);
        }

        return response;
    }

    public GoogleSignInAccount getAccount() {
        if (googleSignInOptions == null) {
            googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(context.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
        }

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        final String accountName = prefs.getString(Globals.PREFS_KEY_ACCOUNT_NAME, null);
        // No account has been chosen, so null is returned without connecting.
        if (accountName == null) {
            return null;
        }

        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
        try {
            // This and the await below block the calling thread until they finish.
            ConnectionResult result = client.blockingConnect();

            // If the connection fails, nothing is logged and the method falls through to return
            // null.
            if (result.isSuccess()) {
                final GoogleSignInResult signInResult = Auth.GoogleSignInApi.silentSignIn(client).await();
                if (signInResult.isSuccess() && signInResult.getSignInAccount() != null) {
                    return signInResult.getSignInAccount();
                } else {
                    final String message = "Signin failed for account: " + accountName + " with status: " + signInResult.getStatus();
                    // This also covers a successful result that carries no account.
                    mapAppLogger.logException(new Exception(message));
                }
            }
        } catch (Exception ex) {
            mapAppLogger.logException(ex);
        } finally {
            // Runs on every path, including the early return of the account.
            client.disconnect();
        }

        return null;
    }
}
