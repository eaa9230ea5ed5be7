/*
 * Empty marker posted by stop after the pane has been reset.
 */
package com.norderen.android.mapapp.infopane;

public class StopLoggingMessage {
}
