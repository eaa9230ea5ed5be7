/*
 * Lets the user pick a sign-in account through the Credential Manager. It reads the returned ID
 * token credential, stores its id in default shared preferences under "key_account_name", connects
 * the client through ClientRepository and then notifies the host through OnUserAccountSetListener.
 * The firstAuthentication flag comes from the arguments on first creation and from saved state
 * after recreation, and it switches the texts between a first login and logging in again. onAttach
 * must run before onCreateView, because the view code can call the listener at once. Failures are
 * logged, shown in an error dialog and recorded in Crashlytics.
 */
package com.norderen.android.mapapp.wizard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.fragment.app.Fragment;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infrastructure.AlertDialogContext;
import com.norderen.android.mapapp.infrastructure.AlertDialogContextImpl;
import com.norderen.android.mapapp.infrastructure.ViewContext;
import com.norderen.android.mapapp.purchase.service.ClientRepository;
import com.norderen.android.mapapp.purchase.service.ClientRepositoryImpl;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

public class SelectAccountFragment extends Fragment implements ViewContext {

    public static  final int PICK_ACCOUNT_REQUEST = 7000;
    public static final String FIRST_AUTHENTICATION = "FIRST_AUTHENTICATION";
    private static final String TAG = "SelectAccountFragment";
    private CredentialManager credentialManager;
    private TextView accountTextView;
    private AlertDialogContext alertDialogContext;
    private MapAppLogger logger;
    private ClientRepository clientRepository;
    /**
     * Defines how specific activity is launched. If true it is launched as first-time authentication at
     * application startup time. Used to change layout and behaviour of activity (e.g. title, update navigation).
     */
    private boolean firstAuthentication;
    /**
     * Set in onAttach from the host context, so the host must implement the interface; it is used
     * both from onCreateView and from the connection callback.
     */
    private OnUserAccountSetListener listener;

    /**
     * The flag goes into the arguments bundle so that evaluateIfFirstAuthentication can read it
     * again whenever the fragment is created anew.
     */
    public static SelectAccountFragment newInstance(boolean firstAuthentication) {

        SelectAccountFragment fragment = new SelectAccountFragment();
        Bundle args = new Bundle();
        args.putBoolean(FIRST_AUTHENTICATION, firstAuthentication);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the manager is ready by the time the
        // button can call signInWithGoogle.
        credentialManager = CredentialManager.create(requireContext());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_select_account, container, false);
        alertDialogContext = new AlertDialogContextImpl(this);
        logger = new MapAppLogger();
        clientRepository = new ClientRepositoryImpl(getContext());

        // Must run before the texts below are chosen, since they depend on the flag it sets.
        evaluateIfFirstAuthentication(savedInstanceState);

        Button button;
        TextView infoTextView;
        TextView titleTextView;

        titleTextView = rootView.findViewById(R.id.textViewTitle);
        accountTextView = rootView.findViewById(R.id.textViewSelectedAccount);
        infoTextView = rootView.findViewById(R.id.textViewInfoText);
        button = rootView.findViewById(R.id.buttonChooseAccount);

        if (!firstAuthentication) {
            titleTextView.setText(R.string.log_in_again_title);
            infoTextView.setText(R.string.authenticate_again);
            button.setText(R.string.log_in_again_title);
        }

        // An account stored earlier is shown at once. In first-authentication mode the host is
        // told immediately, so the wizard can move on without a new sign-in or a client
        // connection.
        if (getAccount() != null) {
            accountTextView.setText(getAccount());
            accountTextView.setVisibility(View.VISIBLE);

            if (firstAuthentication)
                listener.onUserAccountSet();
        }
        button.setOnClickListener(v -> signInWithGoogle());

        return rootView;
    }

    /**
     * Starts from false and then takes the argument on a fresh start or the saved value after
     * recreation. A saved false leaves the default in place, so the saved value wins either way:
     * arguments true with saved true gives true, and saved false gives false.
     */
    private void evaluateIfFirstAuthentication(Bundle savedInstanceState) {

        firstAuthentication = false;

        if (savedInstanceState == null) {
            // Relies on the fragment having been created through newInstance, which always sets
            // arguments.
            firstAuthentication = getArguments().getBoolean(FIRST_AUTHENTICATION, false);
        }
        else
            if (savedInstanceState.getBoolean(FIRST_AUTHENTICATION, false)) {
                firstAuthentication = savedInstanceState.getBoolean(FIRST_AUTHENTICATION, false);
            }
    }

    private void signInWithGoogle() {
        GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder( getString(R.string.default_web_client_id)) .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder() .addCredentialOption(googleIdOption).build();
        // The main executor delivers onResult and onError on the main thread, where the dialogs
        // and views are touched. The null cancellation signal means this request is not cancelled
        // from here.
        credentialManager.getCredentialAsync(requireContext(), request, null, requireActivity().getMainExecutor(), new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse result) {
                handleSignInResult(result);
            }
            @Override
            public void onError(GetCredentialException e) {
                logger.logException(e);
                alertDialogContext.showSimpleError(getString(R.string.wizard_select_account_generic_error_message));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * createFrom throws when the credential data is not an ID token credential, which ends in the
     * catch block below. The account is stored before the connection starts, so a failed
     * connection still leaves it saved and displayed, but the listener is called only when the
     * connection succeeds.
     */
    private void handleSignInResult(GetCredentialResponse response) {
        try {
            GoogleIdTokenCredential credential = GoogleIdTokenCredential.createFrom(response.getCredential().getData());
            setAccount(credential.getId());

            ProgressDialog progressDialog = ProgressDialog.show(getContext(), getString(R.string.account), getString(R.string.wizard_connect_account_message));
            clientRepository.connectClientAsync((result, error, requestId, info) -> {
                // Dismissed first, so the progress dialog closes on both success and failure.
                progressDialog.dismiss();

                if (!result) {
                    alertDialogContext.showSimpleError(getString(R.string.wizard_connect_account_failed_message));
                    return;
                }

                listener.onUserAccountSet();
            });
        } catch (Exception e) {
            logger.logException(e);
            alertDialogContext.showSimpleError(getString(R.string.wizard_select_account_generic_error_message));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    private String getAccount() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Returns null when nothing is stored, which onCreateView treats as no account.
        return preferences.getString("key_account_name", null);
    }

    private void setAccount(String newAccount) {
        accountTextView.setText(newAccount);
        accountTextView.setVisibility(View.VISIBLE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_account_name", newAccount);
        // commit writes synchronously, so a later getAccount already sees the new name.
        editor.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Stored so that evaluateIfFirstAuthentication can recover the mode after recreation.
        savedInstanceState.putBoolean(FIRST_AUTHENTICATION, firstAuthentication);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host without the interface fails here, at attach time, with a message naming the
            // context.
            listener = (OnUserAccountSetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnUserAccountSetListener");
        }
    }

    interface OnUserAccountSetListener {
        void onUserAccountSet();
    }
}
