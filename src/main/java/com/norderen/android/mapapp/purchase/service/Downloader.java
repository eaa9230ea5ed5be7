/*
 * Downloads map data over HTTP with a bearer token and writes it to files under the app storage
 * path. Three public entry points build URLs from a root address kept in resources: a country
 * overview, a single country file or a map part. All three funnel into innerDownload, which opens
 * the connection, detects an authentication failure, streams the body to a file and reports
 * progress in 10 percent steps. Each call returns a DownloadResult; every error other than the
 * authentication case is logged and returned as a plain failure.
 */
package com.norderen.android.mapapp.purchase.service;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.util.FileAgent;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.AuthenticationFailedMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class Downloader {
    private static final String TAG = "Downloader";
    private final String rootUrl;
    private MapAppLogger logger;
    private FileAgent fileAgent;

    public Downloader(Context context) {
        logger = new MapAppLogger();
        fileAgent = new FileAgent();
        // The relative paths below have no leading slash, so they are appended to this root
        // exactly as it stands.
        rootUrl = context.getString(R.string.mapappapiurl);
    }

    /**
     * Reports progress to the listener. Success is logged here, while failures are logged inside
     * innerDownload.
     */
    public DownloadResult downloadCountryPackage(String country, String overviewName, String token, final OnProgressChangedListener listener) {
        logger.logInfo(TAG, String.format("Starting download for overview %s", country));

        final String url = rootUrl.concat(String.format("map/region/%s/overview", country));
        // Saved as <overviewName>.zip directly under APP_PATH, although the URL uses country.
        DownloadResult downloadResult = innerDownload(url, token, overviewName + ".zip", null, listener);
        if (downloadResult.Success) {
            logger.logInfo(TAG, String.format("Finished download successfully for overview %s", country));
        }
        return downloadResult;
    }

    /**
     * Saves into a subfolder named after the country, keeps the file name as given without adding
     * .zip, and reports no progress.
     */
    public DownloadResult downloadCountryFile(final String country, final String fileName, final String token) {
        logger.logInfo(TAG, String.format("Starting download for country %s and file %s", country, fileName));

        final String url = rootUrl.concat(String.format("map/region/%s/file/%s", country, fileName));
        DownloadResult downloadResult = innerDownload(url, token, fileName, country, null);
        if (downloadResult.Success) {
            logger.logInfo(TAG, String.format("Finished download successfully for country %s and file %s", country, fileName));
        }
        return downloadResult;
    }

    /**
     * Saves the tiles as <mapPartName>.zip directly under APP_PATH, reporting progress to the
     * listener.
     */
    public DownloadResult downloadMapPart(String mapPartName, String token, final OnProgressChangedListener listener) {
        logger.logInfo(TAG, String.format("Starting download for mapPart %s", mapPartName));

        final String url = rootUrl.concat(String.format("map/tiles/%s", mapPartName));
        DownloadResult downloadResult = innerDownload(url, token, mapPartName + ".zip", null,  listener);
        if (downloadResult.Success) {
            logger.logInfo(TAG, String.format("Finished download successfully for mapPart %s", mapPartName));
        }
        return downloadResult;
    }

    /**
     * Returns success only after the whole body has been copied. Any exception, including a
     * refused connection or an error status, ends in a logged failure result that carries no error
     * resource. A non-null subPath names a folder under APP_PATH, which is created first.
     */
    private DownloadResult innerDownload(String urlToDownload, String authToken, String fileName, String subPath, OnProgressChangedListener listener) {
        try {
            URL url = new URL(urlToDownload);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setRequestProperty("Authorization", "Bearer " + authToken);

            // Ten-second limits apply to connecting and to each read; a stalled read raises
            // SocketTimeoutException, which is handled below.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.connect();

            int statusCode = c.getResponseCode();
            String authenticate = c.getHeaderField("WWW-Authenticate");
            // This is -1 when the server sends no length; progress is then held back by the check
            // inside the loop.
            int contentLength = c.getContentLength();

            // Only a 401 whose WWW-Authenticate header contains "error" counts as an
            // authentication failure. The event is posted sticky, so subscribers that register
            // later still receive it. Other error statuses go on to getInputStream, which throws
            // for codes of 400 and above.
            if (statusCode == 401 && authenticate != null && authenticate.contains("error")) {
                EventBus.getDefault().postSticky(new AuthenticationFailedMessage((ConnectionResult) null));
                return new DownloadResult(false, R.string.AuthError, DownloadResult.AUTH_ERROR);
            }

            File file;

            // With a subPath the file goes into APP_PATH/subPath, which is created if needed;
            // otherwise it goes straight into APP_PATH.
            if (subPath != null) {
                File dir = fileAgent.createDirIfNotExists(new File(Globals.APP_PATH, subPath).getAbsolutePath());
                file = fileAgent.createFileIfNotExists(dir.getAbsolutePath(), fileName);
            } else {
                file = fileAgent.createFileIfNotExists(Globals.APP_PATH, fileName);
            }

            // Opening without append truncates any earlier copy of the file. The file, the response
            // stream and the connection are released on failure as well.
            try (FileOutputStream fos = new FileOutputStream(file); InputStream is = c.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int bytesRead = 0;
                int downloaded = 0;
                int previousPercentage = 0;
                // read returns -1 at the end of the stream; a 16 KB buffer never yields 0 from a
                // blocking stream.
                while ((bytesRead = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, bytesRead);

                    downloaded += bytesRead;
                    // Progress is reported in steps of 10 percent
                    double percentage = ((double) downloaded / contentLength) * 100;
                    // Example: with 1,000,000 bytes in total and 160,000 read, percentage is 16.0
                    // and (16 + 5) / 10 * 10 = 20; at 14.0 it gives 10. With a length of 0 or -1
                    // this value is meaningless, but the contentLength check below discards it.
                    int roundedPercentage = ((int) percentage + 5) / 10 * 10;
                    // Fires only when the rounded step changes and the length is known; step 0 is
                    // never reported because previousPercentage starts there.
                    if (roundedPercentage != previousPercentage && listener != null && contentLength > 0) {
                        previousPercentage = roundedPercentage;
                        listener.onProgressChanged(previousPercentage);
                    }
                }
            } finally {
                c.disconnect();
            }
            // Try-with-resources has closed both streams before the finally block disconnects, so
            // success is returned only after all three are released.
            return new DownloadResult(true, null);
        } catch (MalformedURLException e) {
            logger.logError(TAG, "Error occurred while downloading", e);
        }  catch (SocketTimeoutException e) {
            logger.logError(TAG, "SocketTimeoutException occurred while downloading.", e);
        }  catch (IOException e) {
            logger.logError(TAG, "IOException occurred while downloading. Authentication failed?", e);
        } catch (Exception e) {
            logger.logError(TAG, "Error occurred while downloading", e);
        }

        // A failure with no error resource or code, so callers cannot tell a timeout from any
        // other error.
        return new DownloadResult(false, null);
    }

    /**
     * Outcome of one download. ErrorRes is a string resource id or null, and ErrorCode is
     * AUTH_ERROR or null. This is a non-static inner class, so creating one needs a Downloader
     * instance.
     */
    public class DownloadResult {
        public static final int AUTH_ERROR = 1;
        public final boolean Success;
        public final Integer ErrorRes;
        public final Integer ErrorCode;

        public DownloadResult(boolean success, Integer errorRes) {
            this(success, errorRes, null);
        }

        public DownloadResult(boolean success, Integer errorRes, Integer errorCode) {
            Success = success;
            ErrorRes = errorRes;
            ErrorCode = errorCode;
        }
    }

    /**
     * Called on the thread running the download, once each time the rounded step changes, with a
     * multiple of 10.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(int percentage);
    }
}
