/*
 * Fetches client info from the map API on a new background thread, either by connecting the client
 * or by loading its info, and reports the outcome to a listener on the main thread. A successful
 * reply with a body becomes a ClientInfo. It is enriched with the signed-in Google account's name,
 * email and photo, whose bytes are downloaded on the same worker thread, and is saved to the
 * shared application state before the listener is told. Failures are reported with the HTTP code,
 * or -1 when the call threw. Log writes and listener calls are all posted to one main-thread
 * handler, so they run in the order they were posted.
 */
package com.norderen.android.mapapp.purchase.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.purchase.Authentication;
import com.norderen.android.mapapp.purchase.ClientInfo;
import com.norderen.android.mapapp.purchase.datacontract.GetClientInfoResponse;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.ApiManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ClientRepositoryImpl implements ClientRepository {
    public final static String TAG = "ClientRepositoryImpl";

    private final Context context;
    private final MapAppLogger logger;
    private final ApiManager.MapAppApi mapAppApi;
    private final ApplicationState applicationState;

    /**
     * Bound to the main looper; every listener call and log write goes through it, so worker
     * threads never call them directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Takes the shared API client and application state once; the context is used only to look up
     * the signed-in account.
     */
    public ClientRepositoryImpl(Context context) {
        this.context = context;
        this.logger = new MapAppLogger();
        this.mapAppApi = ApiManager.getMapAppApi();
        this.applicationState = ApplicationState.getInstance();
    }

    @Override
    public void connectClientAsync(Listener listener) {
        // Each call starts its own thread because execute() blocks until the reply arrives.
        new Thread(() -> {
            try {
                final Response<GetClientInfoResponse> response = mapAppApi.connectClient().execute();
                // A successful reply with no body counts as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    innerSetClientInfo(response, listener);
                } else if (!response.isSuccessful()) {
                    // Reading the error body can itself throw IOException, which ends in the catch
                    // below with code -1.
                    String error = response.errorBody().string();
                    logWarning("connectClientAsync failed: " + error, null);
                    callback(listener, false, "connectClientAsync failed: " + error, response.code(), null);
                } else {
                    callback(listener, false, "connectClientAsync failed", response.code(), null);
                }
            } catch (IOException e) {
                // Only IOException is handled here; a runtime exception ends this thread without a
                // callback, unlike in loadClientInfoAsync.
                logError("connectClientAsync failed.", e);
                callback(listener, false, "connectClientAsync failed", -1, null);
            }
        }).start();
    }

    @Override
    public void loadClientInfoAsync(Listener listener) {
        // Same flow as connectClientAsync, but against the client info call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response<GetClientInfoResponse> response = mapAppApi.getClientInfo().execute();
                    if(response.isSuccessful() && response.body() != null){
                        innerSetClientInfo(response, listener);
                    } else if(!response.isSuccessful()){
                        String error = response.errorBody().string();
                        logWarning("getClientInfoSync failed: " + error, null);
                        callback(listener, false, "getClientInfoSync failed: " + error, response.code(), null);
                    } else {
                        callback(listener, false, "getClientInfoSync failed", response.code(), null);
                    }
                } catch (Exception e) {
                    // Catches every exception, so a runtime error in the call or while building
                    // the client info is also reported as a failure with code -1.
                    logError("getClientInfoSync failed.", e);
                    callback(listener, false, "getClientInfoSync failed", -1, null);
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. It builds ClientInfo from the reply body, adds account details if
     * someone is signed in, fetches the profile photo synchronously, saves the result and only
     * then posts success with the reply's HTTP code.
     */
    private void innerSetClientInfo(Response<GetClientInfoResponse> response, Listener listener) {
        final GetClientInfoResponse clientInfoResponse = response.body();
        final ClientInfo clientInfo = new ClientInfo(clientInfoResponse.MapParts, clientInfoResponse.Discount, clientInfoResponse.DiscountText, clientInfoResponse.Alias);

        GoogleSignInAccount account = Authentication.getAccount(context);
        if(account != null) {
            // The photo URL is kept as a string here and read again below to fetch the image
            // bytes.
            clientInfo.PhotoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;
            clientInfo.DisplayName = account.getDisplayName();
            clientInfo.Email = account.getEmail();

            Uri photoUri = account.getPhotoUrl();
            if(photoUri != null) {
                try {
                    Response<ResponseBody> responseBody = mapAppApi.getProfilePhoto(photoUri.toString()).execute();
                    // A failed or empty photo reply is skipped without a log entry; even an
                    // IOException only logs, and the client info is still saved and reported as a
                    // success.
                    if(responseBody.isSuccessful() && responseBody.body() != null){
                        applicationState.setProfilePhoto(responseBody.body().bytes());
                    }
                } catch (IOException e) {
                    logError("Could not load profile photo", e);
                }
            }
        }

        // Saved before the callback is posted, so a listener that reads the application state sees
        // the new info.
        applicationState.saveClientInfo(clientInfo);
        callback(listener, true, null, response.code(), clientInfo);
    }

    private void saveClientInfo(ClientInfo clientInfo) {
    }

    /**
     * The arguments are captured as finals, so the posted runnable delivers the values as they
     * were at posting time.
     */
    private void callback(final Listener listener, final boolean success, final String errorMessage, final int responseCode, final ClientInfo clientInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadClientInfoCompleted(success, errorMessage, responseCode, clientInfo);
            }
        });
    }

    /**
     * Posted to the same handler as the callback, so a log entry written before a callback is also
     * handled before it.
     */
    private void logError(final String message, final Exception e){
        handler.post(new Runnable() {
            @Override
            public void run() {
                logger.logError(TAG, message, e);
            }
        });
    }

    private void logWarning(final String message, final Exception e){
        handler.post(new Runnable() {
            @Override
            public void run() {
                logger.logWarning(TAG, message, e);
            }
        });
    }

    /**
     * Called on the main thread with the success flag, an error text that is null on success, the
     * HTTP code or -1 after an exception, and a client info that is null on failure.
     */
    public interface Listener {
        void onLoadClientInfoCompleted(boolean success, String err, int response, ClientInfo clientInfo);
    }
}
