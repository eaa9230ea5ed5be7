/*
 * Starts one of several map download jobs in a background service and mirrors its progress until
 * the service reports completion. onCreate chooses the job from the launching intent's action, but
 * only on a fresh start; after recreation it restores the saved progress text and percentage
 * instead of starting the service again. Progress and completion arrive as EventBus messages on
 * the main thread. Completion is sticky, so it is still delivered if it was posted before this
 * subscriber registered. Success finishes with RESULT_OK, an error shows a dialog whose neutral
 * button finishes, and a successful account re-selection finishes with ACTIVITY_RESULT_ERROR. Back
 * presses are swallowed throughout.
 */
package com.norderen.android.mapapp.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infrastructure.AlertDialogContext;
import com.norderen.android.mapapp.infrastructure.AlertDialogContextImpl;
import com.norderen.android.mapapp.infrastructure.ViewContext;
import com.norderen.android.mapapp.purchase.service.DownloadProcessCompletedMessage;
import com.norderen.android.mapapp.purchase.service.DownloadProgressMessage;
import com.norderen.android.mapapp.purchase.service.MapDownloadIntentService;
import com.norderen.android.mapapp.purchase.service.RegionDownloadIntentService;
import com.norderen.android.mapapp.purchase.service.RegionDownloadProgressMessage;
import com.norderen.android.mapapp.purchase.service.ServiceStatusChecker;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.views.MapAppBaseActivity;
import com.norderen.android.mapapp.wizard.SelectAccountActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseProcessActivity extends MapAppBaseActivity implements ViewContext {

    private static final String TAG = "PurchaseProcessActivity";

    public static final String ACTION_RESTORE_PURCHASES = "action_restore_purchases";
    public static final String ACTION_FREE_PURCHASE = "action_free_purchase";
    public static final String ACTION_DOWNLOAD_COUNTRY_PACKAGE = "action_download_country_package";

    /**
     * Intent extra holding the country, which is forwarded to the region service under
     * "extra-region".
     */
    public static final String COUNTRY_TO_DOWNLOAD = "country_to_download";

    /**
     * Intent extra read for both the restore action and the free-purchase action and passed to the
     * download service unchanged.
     */
    public static final String MAP_PART_NAMES_TO_PURCHASE = "map_part_names_to_purchase";
    public static final int REQUEST_CODE_MAP_PART_COMPLETED = 8989;

    /**
     * Custom result code, set only when the account-resolution activity returns RESULT_OK.
     */
    public static final int ACTIVITY_RESULT_ERROR = 9989;
    public static final String ACTIVITY_RESULT_ERROR_MESSAGE = "activity_result_error_message";
    public static final String ACTIVITY_RESULT_DISPLAY_ERROR = "activity_result_display_error";

    public static final int REQUEST_CODE_COUNTRY_COMPLETED = 8990;

    private TextView textViewHeader;
    private TextView textViewProgress;
    private ProgressBar progressBar;

    /**
     * The last progress values are kept in fields so that onSaveInstanceState can store them
     * across recreation.
     */
    private int percentage;
    private String header;
    private String message;
    private MapAppLogger logger;
    /**
     * Kept so that evaluateProcess can tell a first launch (null) from a recreation.
     */
    private Bundle savedInstanceState;

    private static final String PROGRESS_MESSAGE = "progress_message";
    private static final String PROGRESS_PERCENTAGE = "progress_percentage";
    private static final String PROGRESS_HEADER = "progress_header";

    private AlertDialogContext alertDialogContext;

    private FileAgent fileAgent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_process);

        alertDialogContext = new AlertDialogContextImpl(this);

        fileAgent = new FileAgent();

        textViewHeader = findViewById(R.id.textViewHeader);
        textViewProgress = findViewById(R.id.textViewProgress);
        progressBar = findViewById(R.id.progressBar);
        logger = new MapAppLogger();

        this.savedInstanceState = savedInstanceState;

        // back presses are ignored while processing
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        // Registering the callback with this activity as lifecycle owner ties it to the activity's
        // lifecycle, and it is created enabled so it takes effect immediately.
        getOnBackPressedDispatcher().addCallback(this, callback);

        evaluateProcess();
    }

    private void evaluateProcess() {

        // The file system is prepared before any service is started or any progress is restored.
        fileAgent.ensureFileSystemSetup();

        // A service is started only on a fresh launch, so rotating the screen does not start a
        // second download.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            final String action = intent.getAction();

            final ArrayList<String> mapPartNames = intent.getStringArrayListExtra(MAP_PART_NAMES_TO_PURCHASE);

            if (ACTION_RESTORE_PURCHASES.equals(action)) {
                initiateRestorePurchases(mapPartNames);
            }
            else if (ACTION_FREE_PURCHASE.equals(action)) {
                initiateFreePurchase(mapPartNames);
            }
            else if (ACTION_DOWNLOAD_COUNTRY_PACKAGE.equals(action)) {
                final String country = intent.getStringExtra(COUNTRY_TO_DOWNLOAD);
                initiateRegionDownloadProcess(country);
            }

        }
        else {
            message = savedInstanceState.getString(PROGRESS_MESSAGE);
            header = savedInstanceState.getString(PROGRESS_HEADER);
            // These are the values written by onSaveInstanceState; a missing percentage falls back
            // to 0.
            percentage = savedInstanceState.getInt(PROGRESS_PERCENTAGE, 0);

            textViewProgress.setText(message);
            progressBar.setProgress(percentage);
            textViewHeader.setText(R.string.ProcessingHeader);

            if (ServiceStatusChecker.isProcessingIntentServiceRunning(this)) {
                textViewHeader.setText(R.string.ProcessingHeader);
            }

            setProgressVisible();
        }
    }

    private void initiateRestorePurchases(final ArrayList<String> mapPartNames) {
        textViewHeader.setText(R.string.ProcessRestoreDownloadsHeader);

        final Intent intent = new Intent(this, MapDownloadIntentService.class);
        // The download service receives the action "action_restore" with the names under
        // "extra_map_part_names"; the free purchase uses the same extra key with
        // "action_download".
        intent.setAction("action_restore");
        intent.putExtra("extra_map_part_names", mapPartNames);
        startService(intent);
    }

    private void initiateRegionDownloadProcess(final String country) {
        textViewHeader.setText(R.string.MapOverviewProcessingHeader);

        final Intent intent = new Intent(this, RegionDownloadIntentService.class);
        intent.putExtra("extra-region", country);
        logger.logInfo(TAG, "initiateMapOverviewDowloadProcess starting service");
        startService(intent);
    }

    private void initiateFreePurchase(final ArrayList<String> mapPartNames) {
        logger.logInfo(TAG, "Initiate free purchase");

        textViewHeader.setText(R.string.ProcessingHeader);

        final Intent intent = new Intent(this, MapDownloadIntentService.class);
        intent.setAction("action_download");
        intent.putExtra("extra_map_part_names", mapPartNames);
        logger.logInfo(TAG, "initiateFreePurchase starting service");
        startService(intent);
    }

    /**
     * ThreadMode.MAIN lets the handler update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(final DownloadProgressMessage message) {

        this.message = message.message;
        percentage = message.percentage;
        textViewProgress.setText(message.message);
        progressBar.setProgress(percentage);

        setProgressVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegionDownloadProgress(final RegionDownloadProgressMessage message) {

        this.message = message.message;
        percentage = message.percentage;
        // The service's message is used as a format string with the percentage as its argument;
        // for example, a template "%d%%" with 42 shows "42%".
        textViewProgress.setText(String.format(message.message, message.percentage));
        progressBar.setProgress(percentage);

        setProgressVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDownloadProcessCompleted(final DownloadProcessCompletedMessage message) {
        // The sticky event is removed first so that it is not delivered again on the next
        // registration, for example after a rotation.
        eventBus.removeStickyEvent(DownloadProcessCompletedMessage.class);

        if (message.success) {
            onCompleted();
            return;
        }

        // An auth error returns without a dialog, leaving the activity open with back presses still
        // ignored.
        if (message.errorCode != null && message.errorCode == DownloadProcessCompletedMessage.AUTH_ERROR) {// an auth error gets no error dialog here
            return;
        }

        logger.logError(TAG, message.errorMessage, null);
        // The positive button only dismisses the dialog and keeps the activity open. The neutral
        // button finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        alertDialogContext.showSimpleError(message.errorMessage, new AlertDialogContext.Listener() {
            @Override
            public void positiveButtonClicked() {
            }

            @Override
            public void neutralButtonClicked() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only the account resolution with RESULT_OK (the account signed in again) ends this activity, with
        // ACTIVITY_RESULT_ERROR so that the caller starts over. Anything else goes to the default
        // handling.
        if (requestCode == SelectAccountActivity.RESOLVE_ACCOUNT_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(ACTIVITY_RESULT_ERROR);
            finish();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the first call changes anything, because afterwards the view is no longer INVISIBLE.
     * That call shows the progress views and switches the bar from indeterminate to determinate.
     */
    private void setProgressVisible() {
        if (textViewProgress.getVisibility() == View.INVISIBLE) {
            textViewProgress.setVisibility(View.VISIBLE);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(false);
        }
    }

    /**
     * Success path, reached from a successful completion message: it returns an empty intent with
     * RESULT_OK.
     */
    public void onCompleted() {
        final Intent data = new Intent();

        setResult(Activity.RESULT_OK, data);
        logger.logInfo(TAG, "Purchase completed");

        tryEndBillingClient();
        finish();
    }

    /**
     * Same shape as onCompleted, but it reports RESULT_CANCELED.
     */
    public void onCanceled() {
        final Intent data = new Intent();

        setResult(Activity.RESULT_CANCELED, data);
        logger.logInfo(TAG, "Purchase cancelled");

        tryEndBillingClient();
        finish();
    }

    private void tryEndBillingClient() {
    }

    /**
     * Stores the current progress so that evaluateProcess can restore it when the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        savedInstanceState.putString(PROGRESS_MESSAGE, message);
        savedInstanceState.putInt(PROGRESS_PERCENTAGE, percentage);
        savedInstanceState.putString(PROGRESS_HEADER, header);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true makes the inflated purchase_process menu visible.
        getMenuInflater().inflate(R.menu.purchase_process, menu);
        return true;
    }

    /**
     * The activity itself serves as the context that ViewContext requires.
     */
    @Override
    public Context getViewContext() {
        return this;
    }
}
