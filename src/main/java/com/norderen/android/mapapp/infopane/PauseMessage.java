/*
 * Empty marker posted when playPause moves logging from LOGGING to PAUSED.
 */
package com.norderen.android.mapapp.infopane;

public class PauseMessage {
}
