/*
 * Unpacks an archive named after a key from the app path back into that same path through
 * FileAgent and logs the outcome; it also deletes files on request. extract turns any exception
 * into false, so callers see only a boolean.
 */
package com.norderen.android.mapapp.purchase.service;

import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

public class Extracter {
    private static final String TAG = "Extracter";
    private MapAppLogger logger;
    private FileAgent fileAgent;

    public Extracter() {
        logger = new MapAppLogger();
        fileAgent = new FileAgent();
    }

    public boolean extract(final String key, Downloader.OnProgressChangedListener listener) {
        // The key is joined directly to APP_PATH with no separator added; the archive read is this
        // path plus .zip.
        final String uri = Globals.APP_PATH + key;
        boolean res = false;
        try {
            logger.logInfo(TAG, String.format("Calling FileAgent.unzip with uri: %s", uri));
            // Unzip progress goes to the same listener type the downloader uses.
            res = fileAgent.unzip(uri + ".zip", Globals.APP_PATH, key, listener);
            if (res) logger.logInfo(TAG, String.format("Successfully unizipping uri: %s", uri));
            else logger.logError(TAG, String.format("Unzip failed for uri: %s", uri), null);
        } catch (Exception e) {
            logger.logError(TAG, String.format("Error occurred while extracting with uri: %s", uri), e);
        }
        return res;
    }

    /**
     * Passes straight through to FileAgent.delete and returns its result unchanged.
     */
    public boolean delete(String path, String fileName) {
        return fileAgent.delete(path, fileName);
    }
}
