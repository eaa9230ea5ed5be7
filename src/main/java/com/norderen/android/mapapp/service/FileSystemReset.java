/*
 * Contract for resetting the app's stored file state in one call.
 */
package com.norderen.android.mapapp.service;

public interface FileSystemReset {

    void reset();

}
