/*
 * One-time data migration: convert runs it, and conversionDone reports whether it has finished.
 */
package com.norderen.android.mapapp.legacy;

public interface Version3RepositoryConverter {
    boolean conversionDone();
    void convert();
}
