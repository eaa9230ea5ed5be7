/*
 * Once client info has loaded, checks whether map parts need downloading and offers to fetch them
 * through the purchase flow. run starts the asynchronous load. Its listener first looks for map
 * parts not yet downloaded and, only if there are none, for downloaded parts that have changed.
 * Each case shows an indefinite snackbar whose action ends in restoreMaps, which hands the part
 * names to PurchaseProcessActivity. Changed parts first pass through a yes/no dialog that forgets
 * their downloaded state and resets the file system. A failed load shows nothing.
 */
package com.norderen.android.mapapp.service;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infrastructure.AlertDialogContext;
import com.norderen.android.mapapp.infrastructure.SnackbarContext;
import com.norderen.android.mapapp.purchase.ClientInfo;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.service.ClientRepository;
import com.norderen.android.mapapp.purchase.service.ClientRepositoryImpl;
import com.norderen.android.mapapp.purchase.service.ServiceStatusChecker;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.views.MapAppBaseActivity;

import java.util.ArrayList;

public class MapRestore {
    private static final String TAG = "MapRestore";
    private final Activity activity;
    private final MapAppLogger logger;
    private final ClientRepository clientRepository;
    private final AlertDialogContext alertDialogContext;
    private final SnackbarContext snackbar;

    /**
     * Declared before fileSystemReset and regionMapPartsRepository, but reads them only when the
     * callback runs, which is after the constructor has assigned them.
     */
    private final ClientRepositoryImpl.Listener clientRepositoryListener = new ClientRepositoryImpl.Listener() {
        @Override
        public void onLoadClientInfoCompleted(boolean success, String error, int responseCode, ClientInfo clientInfo) {
            if (success) {
                ArrayList<String> notDownloadedMapParts = regionMapPartsRepository.findNotDownloadedMapParts();
                if (notDownloadedMapParts != null && notDownloadedMapParts.size() > 0) {
                    String message;
                    // One missing part uses a fixed string. Two or more pass the count into the
                    // plural string, so three missing parts format maps_to_download with 3.
                    if (notDownloadedMapParts.size() == 1) {
                        message = activity.getString(R.string.map_to_download);
                    } else {
                        message = activity.getString(R.string.maps_to_download, notDownloadedMapParts.size());
                    }

                    snackbar.show(message, activity.getString(R.string.download), view -> restoreMaps(notDownloadedMapParts), Snackbar.LENGTH_INDEFINITE);
                } else {
                    // Reached only when no part is missing, so restoring missing parts takes
                    // precedence over offering updates.
                    final ArrayList<String> updatedMapParts = regionMapPartsRepository.evaluateChangedMapParts();
                    if (updatedMapParts != null && updatedMapParts.size() > 0) {
                        snackbar.show(activity.getString(R.string.updated_maps_to_download), activity.getString(R.string.download),
                                view -> alertDialogContext.showYesNoInfo(activity.getString(R.string.updated_map_to_download_title),
                                        activity.getString(R.string.updated_map_to_download_message), new AlertDialogContext.Listener() {
                                            @Override
                                            public void positiveButtonClicked() {
                                                // Names are dropped from the downloaded set and the
                                                // file system is reset before the purchase flow
                                                // starts for those same parts.
                                                regionMapPartsRepository.removeDownloadedMapPartNames(updatedMapParts);
                                                fileSystemReset.reset();
                                                restoreMaps(updatedMapParts);
                                            }

                                            // Declining changes nothing, so the parts stay marked
                                            // as downloaded.
                                            @Override
                                            public void neutralButtonClicked() {
                                            }

                                        }), Snackbar.LENGTH_INDEFINITE);
                    }
                }
            }
        }
    };
    private final FileSystemReset fileSystemReset;
    private final RegionMapPartsRepository regionMapPartsRepository;

    /**
     * The activity's layout must contain R.id.coordinator_layout, because the snackbar is attached
     * to that view.
     */
    public MapRestore(MapAppBaseActivity activity, AlertDialogContext alertDialogContext, FileSystemReset fileSystemReset) {
        this.activity = activity;
        logger = new MapAppLogger();
        clientRepository = new ClientRepositoryImpl(activity);
        this.alertDialogContext = alertDialogContext;
        this.fileSystemReset = fileSystemReset;
        this.regionMapPartsRepository = RegionMapPartsRepository.getInstance();
        snackbar = new SnackbarContext(activity.findViewById(R.id.coordinator_layout));
    }

    public void run() {
        clientRepository.loadClientInfoAsync(clientRepositoryListener);
    }

    /**
     * Does nothing while the processing intent service is running, so no restore starts on top of
     * work already in progress. Otherwise the result returns to the activity under
     * REQUEST_CODE_MAP_PART_COMPLETED.
     */
    public void restoreMaps(ArrayList<String> mapPartNamesToRestore) {
        if (ServiceStatusChecker.isProcessingIntentServiceRunning(activity)) {
            logger.logInfo(TAG, "Intent service is running. Finish repository resetter");
            return;
        }

        Intent purchaseIntent = new Intent(activity, PurchaseProcessActivity.class);
        purchaseIntent.setAction("action_restore_purchases");
        // An ArrayList matches the Serializable overload of putExtra, so the list travels as a
        // Serializable extra.
        purchaseIntent.putExtra("map_part_names_to_purchase", mapPartNamesToRestore);
        activity.startActivityForResult(purchaseIntent, PurchaseProcessActivity.REQUEST_CODE_MAP_PART_COMPLETED);
    }
}
