package com.norderen.android.mapapp.infrastructure;

/**
 * Logout abstraction, so callers need no knowledge of how app data is removed.
 */
public interface LogOut {

    /**
     * Logs out the user from the application, if possible/supported.
     */
    void logOut();
}
