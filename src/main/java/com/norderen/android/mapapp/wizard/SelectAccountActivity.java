package com.norderen.android.mapapp.wizard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.GoogleSignInApiUtils;
import com.norderen.android.mapapp.service.AuthenticationFailedMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts SelectAccountFragment and finishes with RESULT_OK once the fragment reports that an
 * account is set.
 */
public class SelectAccountActivity extends Hilt_SelectAccountActivity
        implements SelectAccountFragment.OnUserAccountSetListener,
        GoogleApiClient.OnConnectionFailedListener,
        HasGoogleApiClient {
    /**
     * Used when the Select Account Activity calls other activities.
     * The purpose of this request code is to identify the call back after
     * the call to the other activity have finished.
     */
    public static final int SELECT_ACCOUNT_REQUEST_CODE = 34566;
    public static final int RESOLVE_ACCOUNT_REQUEST_CODE = 34567;

    /**
     * A private tag used by the logger.
     */
    private static final String TAG = "SelectAccountActivity";

    /**
     * The Google API client. Used to handle the Google sign in process.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account);

        // Create a Google API client that can be used in the SelectAccountFragment.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle.
        // Failures it cannot resolve are sent to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // This runs on every onCreate, including recreation, so any restored fragment is replaced
        // by a new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SelectAccountFragment.newInstance(false))
                .commit();
    }

    @Override
    public void onUserAccountSet() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GoogleSignInApiUtils.handleConnectionFailed(
                connectionResult,
                this,
                TAG);
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthenticationFailed(AuthenticationFailedMessage authenticationFailedMessage) {
        // A failure without a status is dropped. The sticky event is removed so EventBus does not
        // deliver it again, and the base handling is skipped.
        if (authenticationFailedMessage.status == null) {
            EventBus.getDefault().removeStickyEvent(AuthenticationFailedMessage.class);
            return;
        }

        super.onAuthenticationFailed(authenticationFailedMessage);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
