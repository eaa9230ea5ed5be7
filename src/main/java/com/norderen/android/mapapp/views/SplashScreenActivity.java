/*
 * Runs the app's startup behind the system splash screen. initialize runs the injected file-system
 * reset on a fresh launch and offers to e-mail error logs if setup fails or errors are reported.
 * continueStartup then checks these conditions in order: Play services, an optional GPX file in
 * the launching intent, news for the current version, the setup wizard, a chosen country, its
 * license and its download, and finally opens MainActivity. At the first condition not met, it
 * opens the matching screen for a result, and onActivityResult usually calls continueStartup
 * again, so the chain is checked from the top after each screen. A cancelled screen finishes the
 * splash, except for the error e-mail.
 */
package com.norderen.android.mapapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.splashscreen.SplashScreen;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infrastructure.EmailHelper;
import com.norderen.android.mapapp.infrastructure.ErrorHelper;
import com.norderen.android.mapapp.infrastructure.ViewContext;
import com.norderen.android.mapapp.map.MapCollection;
import com.norderen.android.mapapp.map.PathCollection;
import com.norderen.android.mapapp.map.WaypointCollection;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.PurchaseProcessActivity;
import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.data.RegionMapPartsRepository;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.FileSystemReset;
import com.norderen.android.mapapp.service.GpxImporter;
import com.norderen.android.mapapp.wizard.LicenseAgreementActivity;
import com.norderen.android.mapapp.wizard.RegionToResourceMapper;
import com.norderen.android.mapapp.wizard.SelectAccountActivity;
import com.norderen.android.mapapp.wizard.SelectCountryActivity;
import com.norderen.android.mapapp.wizard.WizardActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class SplashScreenActivity extends Hilt_SplashScreenActivity implements ViewContext {

    /**
     * Delay in milliseconds before the delayed screens open, which keeps the splash visible for
     * 1.5 seconds.
     */
    private static final long SPLASH_DURATION = 1500;
    private static final String TAG = "SplashScreenActivity";
    public static final int REQUEST_PERMISSION_EXTERNAL_STORAGE = 1973;
    /**
     * Passed to the Play services error dialog; only a RESULT_OK answer under this code resumes
     * startup.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;

    private MapAppLogger logger;

    private RegionsRepository regionsRepository;

    /**
     * Kept from onCreate so that initialize can tell a fresh launch, where it is null, from a
     * recreated activity.
     */
    private Bundle savedInstanceState;

    /**
     * Shows the short license text of the current region once a country is set.
     */
    private TextView textViewMapSource;

    /**
     * The injected fields are package-private so that SplashScreenActivity_MembersInjector can
     * assign them, and they must be set before initialize uses them.
     */
    @Inject
    EmailHelper emailHelper;

    @Inject
    ErrorHelper errorHelper;
    @Inject
    FileSystemReset fileSystemReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen must be installed before super.onCreate, as the androidx splash screen
        // library requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        setContentView(R.layout.activity_splash_screen);

        textViewMapSource = findViewById(R.id.textViewMapSource);

        regionsRepository = RegionsRepository.getInstance();

        checkPermission();

    }

    private void checkPermission() {
        // Goes straight to initialize, and no permission is requested here.
        initialize();
    }

    private void initialize() {
        try {
            logger = new MapAppLogger();

            // The reset runs only on a fresh launch, so recreating the activity, for example after
            // rotation, does not run it again.
            if (savedInstanceState == null) {
                fileSystemReset.reset();
            }
        } catch (Exception e) {
            // Any setup failure becomes a stack trace string that is offered by e-mail. The return
            // then skips the error check below, and startup resumes through the e-mail path.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String stacktrace = sw.toString();
            tryEmailLogs(stacktrace);
            return;
        }

        // When errors are reported, the e-mail is offered without a stack trace; otherwise startup
        // continues at once.
        if (errorHelper.hasErrors(null)) {
            tryEmailLogs(null);
        } else {
            continueStartup();
        }
    }
    private void tryEmailLogs(String stacktrace) {
        // Hands over continueStartup as the callback that resumes startup once the e-mail step is
        // done.
        emailHelper.emailErrors(stacktrace, this, this::continueStartup);
    }

    private void continueStartup() {
        boolean playServicesAvailable = isPlayServicesAvailable();
        // Without Play services, startup stops here. A resolvable error also shows a dialog, and
        // an OK result from it re-enters this method, while an unresolvable error starts nothing
        // further.
        if (!playServicesAvailable) {
            return;
        }

        boolean mapAppStartupWithGPXFile = hasAppBeenStartedWithGPXFile();

        // The file is imported once: its data is dropped from the launching intent afterwards, so
        // later passes through continueStartup don't import it again.
        if (mapAppStartupWithGPXFile) {
            GpxImporter.importGPXDataFromFile(this, getIntent(), true);
            getIntent().setData(null);
        }

        // Each check runs only after all earlier ones have passed. The first one not met opens its
        // screen, and this pass ends there.
        boolean newsShown = hasNewsBeenShown();
        if (!newsShown) {
            showNewsWithDelay();
        } else {
            boolean wizardFinished = isWizardFinished();
            if (!wizardFinished) {
                startWizardWithDelay();
            } else {
                boolean countrySet = isCountrySet();
                if (!countrySet) {
                    showCountrySelectionWithDelay();
                } else {
                    // getCurrentRegion is non-null here because isCountrySet has just passed.
                    textViewMapSource.setText(RegionToResourceMapper.getShortLicenseTextResource(regionsRepository.getCurrentRegion().getIso()));
                    textViewMapSource.setVisibility(View.VISIBLE);
                    boolean licenseAccepted = isLicenseAccepted();
                    if (!licenseAccepted) {
                        showAcceptLicense();
                    } else {
                        boolean countryDownloaded = hasCountryBeenDownloaded();
                        if (!countryDownloaded) {
                            startCountryDownload();
                        } else {
                            startMainActivityWithDelay();
                        }
                    }
                }
            }
        }
    }

    private boolean hasAppBeenStartedWithGPXFile() {
        if (getIntent() == null) {
            return false;
        }
        // Any data URI on the launching intent counts as a GPX file to import, whatever its type.
        return getIntent().getData() != null;
    }

    private boolean hasCountryBeenDownloaded() {
        Country country = regionsRepository.getCurrentRegion();

        // Reached only after a country is set, so a null region is logged and treated as an
        // illegal state.
        if (country == null) {
            logger.logWarning(TAG, "hasCountryBeenDownloaded. Country is null", null);

            throw new IllegalStateException("Country should not be null");
        }

        // Only progress code 3 counts as downloaded; any other value leads to
        // startCountryDownload.
        return country.getProgressCode() == 3;
    }

    private void showAcceptLicense() {
        Intent intent = new Intent(this, LicenseAgreementActivity.class);
        // The license screen reports back under 7003, which re-enters continueStartup.
        startActivityForResult(intent, 7003);
    }

    private void showCountrySelectionWithDelay() {
        // The no-argument Handler uses the looper of the calling thread, which is the main thread
        // here, so the screen opens there after SPLASH_DURATION.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, SelectCountryActivity.class);
                intent.putExtra("hideToolbar", true);
                startActivityForResult(intent, SelectCountryActivity.SELECT_COUNTRY_COMPLETED_REQUEST_CODE);
            }
        }, SPLASH_DURATION);
    }

    private void startWizard() {
        Intent intent = new Intent(this, WizardActivity.class);
        // A completed wizard goes straight to startCountryDownload in onActivityResult rather than
        // back through continueStartup.
        startActivityForResult(intent, WizardActivity.WIZARD_COMPLETED_REQUEST_CODE);
    }

    private boolean isWizardFinished() {
        // WizardCompleted defaults to false, so a first launch runs the wizard.
        boolean completed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("WizardCompleted", false);
        return completed;
    }

    private boolean isCountrySet() {
        return regionsRepository.getCurrentRegion() != null;
    }

    private boolean isLicenseAccepted() {
        Country country = regionsRepository.getCurrentRegion();

        if (country == null) {
            logger.logWarning(TAG, "checkLicense. Country is null", null);

            throw new IllegalStateException("Country should not be null");
        }

        return country.getLicenseAccepted();
    }
    private boolean hasNewsBeenShown() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing stored, this reads 0.
        int storedVersionCode =  sharedPref.getInt("com.norderen.android.mapapp.NEWS_STATE", 0);

        PackageInfo pinfo;
        int versionCode = 0;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A stored 41 against an installed 42 gives false, so the news shows. If the package
        // lookup fails, both sides can be 0 and the news is skipped.
        return storedVersionCode == versionCode;
    }

    private boolean isPlayServicesAvailable() {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false, but only a user-resolvable error also shows
        // a dialog.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, REQUEST_GOOGLE_PLAY_SERVICES).show();
            }
            return false;
        }

        return true;
    }

    private void startWizardWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startWizard();
            }
        }, SPLASH_DURATION);
    }

    private void startCountryDownload() {
        Intent intent = new Intent(this, PurchaseProcessActivity.class);
        intent.setAction("action_download_country_package");
        // The current region's ISO code travels as country_to_download, and the outcome comes back
        // under request code 8990.
        intent.putExtra("country_to_download", regionsRepository.getCurrentRegion().getIso());
        startActivityForResult(intent, 8990);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The error e-mail resumes startup whatever the result, even on cancel.
        if (requestCode == EmailHelper.REQUEST_CODE_EMAIL) {
            continueStartup();
        } else {
            // A cancelled result from any screen other than the e-mail finishes the splash and so
            // ends startup.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else {
                // A Play services result that is neither OK nor cancelled matches no branch below
                // and goes to super.
                if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES && resultCode == Activity.RESULT_OK) {
                    continueStartup();
                } else if (requestCode == WizardActivity.WIZARD_COMPLETED_REQUEST_CODE) {
                    startCountryDownload();
                } else if (requestCode == SelectCountryActivity.SELECT_COUNTRY_COMPLETED_REQUEST_CODE) {
                    continueStartup();
                } else if (requestCode == 7003) {
                    continueStartup();
                } else if (requestCode == NewsActivity.NEWS_REQUEST_CODE) {
                    continueStartup();
                } else if (requestCode == 8989) {
                    startMainActivity();
                } else if (requestCode == 8990) {
                    // 9989: the account was changed during the purchase process
                    if (resultCode == 9989) {
                        restart();
                    } else {
                        // Any download result other than 9989 opens MainActivity.
                        startMainActivity();
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    private void restart() {
        // The restart starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        // This activity then finishes, so the whole startup runs again for the changed account.
        Intent restartIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext()
            .startActivity(restartIntent);

        finish();
    }

    private void showAccountSelectionWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, SelectAccountActivity.class);
                startActivityForResult(intent, SelectAccountActivity.SELECT_ACCOUNT_REQUEST_CODE);
            }
        }, SPLASH_DURATION);
    }

    private void showNewsWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, NewsActivity.class);
                startActivityForResult(intent, NewsActivity.NEWS_REQUEST_CODE);
            }
        }, SPLASH_DURATION);
    }

    private void startMainActivityWithDelay() {
        new Handler().postDelayed(this::startMainActivity, SPLASH_DURATION);
    }

    private void startMainActivity() {
        // Loads the map parts for the current region's maps file. The map collection is
        // initialized only if it isn't already, while the path and waypoint collections are
        // initialized on every call.
        RegionMapPartsRepository.getInstance().update(
            regionsRepository.getCurrentRegion().getMapsFile(Globals.APP_PATH)
        );
        MapCollection mapCollection = MapCollection.getInstance();
        if (!mapCollection.isInitialized()) {
            logger.logInfo(TAG, "startMainActivity(): mapCollection.initialize()");
            mapCollection.initialize(
                getApplicationContext(),
                regionsRepository.getCurrentRegion()
            );
        }

        PathCollection.getInstance().initialize();

        WaypointCollection.getInstance().initialize();

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already running in the task, CLEAR_TOP closes the activities above
        // it, and finish then removes the splash from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
