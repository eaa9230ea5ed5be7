/*
 * Lets code reach a host's GoogleApiClient through this interface alone.
 */
package com.norderen.android.mapapp.wizard;

import com.google.android.gms.common.api.GoogleApiClient;

public interface HasGoogleApiClient {
    GoogleApiClient getGoogleApiClient();
}
