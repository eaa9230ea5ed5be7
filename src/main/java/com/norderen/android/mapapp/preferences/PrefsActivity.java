/*
 * Hosts the settings screen. onCreate sets the layout and title, then puts a new PrefsFragment in
 * the fragment container. The fragment reports taps on the wearable reset and sync entries through
 * PrefsFragment.Listener. A reset first shows the RESET_WEARABLE hint dialog unless the user has
 * turned that hint off, and the dialog's positive button leads to onPositiveButtonClicked. Each
 * reset or sync builds a new HandheldSyncManager for that one call instead of keeping one.
 */
package com.norderen.android.mapapp.preferences;

import android.os.Bundle;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.fragment.HintDialogFragment;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.wear.HandheldSyncManager;
import com.norderen.android.mapapp.wear.TransferBuilder;

/**
 * Activity that shows the preferences UI.
 */
public class PrefsActivity extends Hilt_PrefsActivity implements HintDialogFragment.HintListener,
        PrefsFragment.Listener {
    public static final int MAPAPP_PREFERENCE_REQUEST_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        initialize(getString(R.string.action_settings));

        // replace is used rather than add because a recreated activity gets its old fragment back
        // from the fragment manager; replacing it leaves one PrefsFragment in the container, not
        // two.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new PrefsFragment(), "preferenceFragment")
                .commit();
    }

    @Override
    public void onResetWearableClicked() {
        // Once the user has disabled this hint, the reset is sent without it.
        if (HintDialogFragment.isDisabled(HintDialogFragment.Hint.RESET_WEARABLE, this)) {
            // This reuses the positive-button path, so a reset behaves the same with or without
            // the dialog.
            onPositiveButtonClicked(HintDialogFragment.Hint.RESET_WEARABLE);
            return;
        }
        HintDialogFragment.show(HintDialogFragment.Hint.RESET_WEARABLE, this);
    }

    @Override
    public void onPositiveButtonClicked(HintDialogFragment.Hint hint) {
        // RESET_WEARABLE is the only hint this screen shows.
        createHandheldSyncManager().resetAsync();
    }

    @Override
    public void onSyncWearableClicked() {
        createHandheldSyncManager().sendRequestSyncAsync();
    }

    /**
     * Builds all dependencies again on each call. One logger is shared by the transfer builder and
     * the manager, the transfer builder works in the app's external files directory, and region
     * data comes from the RegionsRepository singleton.
     */
    private HandheldSyncManager createHandheldSyncManager() {
        MapAppLogger logger = new MapAppLogger();
        TransferBuilder transferBuilder = new TransferBuilder(getExternalFilesDir(null), new FileAgent(), this, logger);
        return new HandheldSyncManager(logger, RegionsRepository.getInstance(), transferBuilder, this);
    }
}
