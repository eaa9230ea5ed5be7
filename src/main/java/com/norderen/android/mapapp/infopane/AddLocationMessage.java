/*
 * Empty marker posted on the event bus after the waypoint dialog opens.
 */
package com.norderen.android.mapapp.infopane;

public class AddLocationMessage {
}
