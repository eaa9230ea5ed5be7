/*
 * Builds the settings list from R.xml.preferences and wires up its entries. The coordinate-system
 * list is filled from the current region, and the summaries show the stored account name, the
 * stored coordinate system and the app version. The backup, restore and log-email entries start
 * their intents. The wearable entries are enabled only when ApplicationState reports a wearable,
 * and their clicks go to the hosting activity, which onAttach requires to implement Listener. A
 * restore picks a file with ACTION_GET_CONTENT, and onActivityResult then imports it as GPX data
 * and reloads the path and waypoint collections.
 */
package com.norderen.android.mapapp.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infrastructure.AlertDialogContext;
import com.norderen.android.mapapp.infrastructure.AlertDialogContextImpl;
import com.norderen.android.mapapp.infrastructure.EmailHelper;
import com.norderen.android.mapapp.infrastructure.ShareContentHelper;
import com.norderen.android.mapapp.infrastructure.ViewContext;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.service.GpxImporter;

import javax.inject.Inject;

public class PrefsFragment extends Hilt_PrefsFragment implements ViewContext {

    /**
     * Set in onAttach. The click handlers in enableWearable call it, so they depend on the
     * fragment having been attached.
     */
    private Listener listener;

    @Inject
    ShareContentHelper shareContentHelper;

    @Inject
    EmailHelper emailHelper;

    /**
     * Lets onActivityResult recognise the result of the backup file pick started by the
     * load_backup entry.
     */
    public static final int IMPORT_REQUEST_CODE = 1245;

    /**
     * Read once in onCreatePreferences. It must be set before setListPreferenceData runs, because
     * that method reads it.
     */
    private Country currentRegion;

    AlertDialogContext alertDialogContext;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);

        alertDialogContext = new AlertDialogContextImpl(this);

        // This must come before setListPreferenceData below, which would otherwise read a null
        // region.
        currentRegion = RegionsRepository.getInstance().getCurrentRegion();

        ListPreference coordinateSystemPreference =
                findPreference("com.norderen.android.mapapp.COORDINATE_SYSTEM");

        setListPreferenceData(coordinateSystemPreference);

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getActivity());

        // This is null until the user has picked a value, and a null summary shows no text.
        String coordinateSystem = prefs.getString("com.norderen.android.mapapp.COORDINATE_SYSTEM", null);

        String accountName = prefs.getString(Globals.PREFS_KEY_ACCOUNT_NAME, null);

        findPreference(Globals.PREFS_KEY_ACCOUNT_NAME).setSummary(accountName);
        findPreference("com.norderen.android.mapapp.COORDINATE_SYSTEM").setSummary(coordinateSystem);

        // This stays the shown version if the package lookup below throws, because any exception
        // there is swallowed.
        String version = "N/A";

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {}

        findPreference("com.norderen.android.mapapp.COORDINATE_SYSTEM").setOnPreferenceChangeListener((preference, newValue) -> {
            preference.setSummary(newValue.toString()); // Update the preference summary immediately.

            // Returning true lets the preference store newValue; returning false would reject the
            // change.
            return true;
        });

        findPreference("version").setSummary(version);

        findPreference("backup").setOnPreferenceClickListener(pref -> {
            // The chooser lets the user pick which app receives the backup intent built by
            // shareContentHelper.
            startActivity(Intent.createChooser(shareContentHelper.createBackupIntent(), getString(R.string.backup_info)));
            return true;
        });

        findPreference("load_backup").setOnPreferenceClickListener(pref -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is accepted, so the backup file can be picked whatever type its
            // provider reports.
            intent.setType("*/*");

            // This is started from the fragment, so the result comes back to this fragment's
            // onActivityResult with IMPORT_REQUEST_CODE.
            startActivityForResult(intent, IMPORT_REQUEST_CODE);

            return true;
        });

        findPreference("client_email_logs").setOnPreferenceClickListener(pref -> {
            emailHelper.emailLogs(getActivity());
            return true;
        });

        // Otherwise the wearable entries keep the state that preferences.xml gives them.
        if (ApplicationState.getInstance().isWearableAvailable()) {
            enableWearable();
        }
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    /**
     * The region's supported coordinate systems serve as both labels and stored values, so the
     * stored string is the text the user sees, and the summary can show it directly. The first
     * entry becomes the default, so the region must list at least one system or tagValues[0]
     * throws.
     */
    protected void setListPreferenceData(ListPreference lp) {
        CharSequence[] displayValues = currentRegion.getSupportedCoordinateSystems();

        CharSequence[] tagValues = currentRegion.getSupportedCoordinateSystems();

        // Set default value from region.
        lp.setDefaultValue(tagValues[0]);

        lp.setEntries(displayValues);
        lp.setEntryValues(tagValues);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement Listener, this fails at once with a clearer message than
        // a later cast error would give.
        try {
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PrefsFragment.Listener");
        }
    }

    /**
     * Enables the reset and sync entries and sends their clicks to the listener. Each handler
     * returns false, so the preference then goes on to its default click handling.
     */
    public void enableWearable() {
        Preference resetWearable = findPreference("resetWearable");
        resetWearable.setSummary(R.string.reset_wearable_summary);
        resetWearable.setEnabled(true);
        resetWearable.setOnPreferenceClickListener(pref -> {
            listener.onResetWearableClicked();
            return false;
        });
        Preference syncWearable = findPreference("syncWearable");
        syncWearable.setSummary(R.string.action_sync_wearable);
        syncWearable.setEnabled(true);
        syncWearable.setOnPreferenceClickListener(pref -> {
            listener.onSyncWearableClicked();
            return false;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of the import pick is handled here. Every other result,
        // including a cancelled pick, goes to super.
        if (requestCode == IMPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            GpxImporter.importGPXDataFromFile(getActivity(), data, false);

            // Both collections are re-initialized only after the import call has returned.
            PathCollection.getInstance().initialize();
            WaypointCollection.getInstance().initialize();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Interface to be notified of user actions in the UI.
     */
    public interface Listener {
        /**
         * Sent from the resetWearable entry's click handler. The host decides whether to show a
         * hint before resetting.
         */
        void onResetWearableClicked();
        void onSyncWearableClicked();
    }
}
