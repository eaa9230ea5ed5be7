/*
 * Holds shared preference keys and process-wide values. initialize is an instance method but
 * writes only static fields, so it must run before getSession, getAppVersion or APP_PATH are read.
 * Until then these are null, 0 and null.
 */
package com.norderen.android.mapapp.purchase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.UUID;

public class Globals {
    public static final String PREFS_KEY_ACCOUNT_NAME = "key_account_name";

    public static final String PREFS_PROGRESS_MESSAGE = "ProgressMessage";

    public static final String PREFS_PROGRESS_PERCENTAGE = "ProgressPercentage";

    public static final String PREFS_SKU_IN_PURCHASE_PROGRESS = "SkuInPurchaseProgress";

    // Preference key for the stored client information.
    public static final String PREFS_CLIENT_INFO = "client_info";

    public static final String PREFS_CLIENT_PROFILE_PHOTO = "client_profile_photo";

    public static final String NEWS_STATE = "com.norderen.android.mapapp.NEWS_STATE";

    public final static String AUTHENTICATION_TOKEN = "token";

    public static String APP_PATH;

    private static String session;
    private static int appVersion;

    public void initialize(Context context) {
        // A new random session id is made each time initialize runs.
        session = UUID.randomUUID().toString();

        // The path ends with a separator, so callers can append file names to it directly.
        APP_PATH = context.getExternalFilesDir(null).toString() + File.separator;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 means the version could not be read.
            appVersion = -1;
        }
    }

    public static String getSession() { return session; }

    public static int getAppVersion() { return appVersion; }
}
