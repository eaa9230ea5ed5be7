/*
 * Empty marker posted when playPause starts or resumes logging after checks pass.
 */
package com.norderen.android.mapapp.infopane;

public class PlayMessage {
}
