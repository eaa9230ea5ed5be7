package com.norderen.android.mapapp.preferences;

import android.os.Bundle;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.fragment.HintDialogFragment;

/**
 * Activity that shows the preferences UI.
 */
public class PrefsActivity extends Hilt_PrefsActivity implements HintDialogFragment.HintListener,
        PrefsFragment.Listener {
    /**
     * Public so code that starts this screen for a result can match the reply by this code.
     */
    public static final int MAPAPP_PREFERENCE_REQUEST_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        initialize(getString(R.string.action_settings));

        // Replace, not add: after recreation the fragment manager has already restored a fragment,
        // and add would stack a second one in the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new PrefsFragment(), "preferenceFragment")
                .commit();
    }

    @Override
    public void onResetWearableClicked() {
        // Once the user has disabled this hint, the click does nothing visible.
        if (HintDialogFragment.isDisabled(HintDialogFragment.Hint.RESET_WEARABLE, this)) {
            return;
        }
        HintDialogFragment.show(HintDialogFragment.Hint.RESET_WEARABLE, this);
    }

    @Override
    public void onPositiveButtonClicked(HintDialogFragment.Hint hint) {
    }

    @Override
    public void onSyncWearableClicked() {
    }
}
