/*
 * Gets a Google ID token for the account whose name is stored under PREFS_KEY_ACCOUNT_NAME, using
 * only static methods. getAuthToken calls getAccount and wraps either the token or the error in an
 * AuthenticationResponse, so callers check the response instead of catching exceptions. getAccount
 * builds its sign-in options once, then connects a GoogleApiClient with blockingConnect and runs a
 * silent sign-in with await. Both calls block, so it must not run on the main thread. Failures the
 * user can resolve are posted on the default EventBus as AuthenticationFailedMessage; other
 * failures are recorded in Crashlytics, and null is returned.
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.service.AuthenticationFailedMessage;

import org.greenrobot.eventbus.EventBus;

public class Authentication {

    public static final int SIGN_IN_REQUIRED = 88;

    /**
     * Built on the first getAccount call, using the context passed then, and reused for the rest
     * of the process.
     */
    private static GoogleSignInOptions googleSignInOptions;

    public static AuthenticationResponse getAuthToken(Context context) {
        AuthenticationResponse response;
        try {
            GoogleSignInAccount account = getAccount(context);

            // A null account covers both cases: no stored account name, and any failed connection
            // or sign-in.
            if (account == null) {
                response = new AuthenticationResponse(null, new IllegalStateException("Could not get token"));
            } else {
                String idToken = account.getIdToken();
                response = new AuthenticationResponse(idToken, null);
            }
        } catch(Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            response = new AuthenticationResponse(null, e);
        }

        return response;
    }

    public static GoogleSignInAccount getAccount(Context context) {
        if (googleSignInOptions == null) {
            googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(context.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
        }

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        final String accountName = prefs.getString(Globals.PREFS_KEY_ACCOUNT_NAME, null);
        // No account has been chosen yet, so no connection is attempted.
        if (accountName == null) {
            return null;
        }

        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();

        try {
            ConnectionResult result = client.blockingConnect();

            if (result.isSuccess()) {
                final GoogleSignInResult signInResult = Auth.GoogleSignInApi.silentSignIn(client).await();
                // A successful result with no account is treated as a failure.
                if (signInResult.isSuccess() && signInResult.getSignInAccount() != null) {
                    return signInResult.getSignInAccount();
                } else if (signInResult.getStatus().hasResolution()) {
                    EventBus.getDefault().post(new AuthenticationFailedMessage(signInResult.getStatus()));
                } else {
                    final String message = "Signin failed for account: " + accountName + " with status: " + signInResult.getStatus();
                    FirebaseCrashlytics.getInstance().recordException(new Exception(message));
                }
            } else {
                // A failed connection is always posted, whether or not the ConnectionResult has a
                // resolution.
                EventBus.getDefault().post(new AuthenticationFailedMessage(result));
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        } finally {
            // Runs on every path, including the early return of the account.
            client.disconnect();
        }

        return null;
    }
}
