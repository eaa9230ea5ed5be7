/*
 * Empty marker posted once gotoMyLocation passes the permission and GPS check.
 */
package com.norderen.android.mapapp.infopane;

public class MyLocationMessage {
}
