package com.norderen.android.mapapp;

/**
 * State of path logging. PAUSED keeps the current path open while no points are added.
 */
public enum PathLogState {
    NOT_LOGGING,
    LOGGING,
    PAUSED
}
