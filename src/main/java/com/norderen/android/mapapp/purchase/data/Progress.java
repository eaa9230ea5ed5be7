/*
 * Progress codes that are compared against the progressCode fields of Country and MapPart.
 */
package com.norderen.android.mapapp.purchase.data;

public class Progress {
	public static final int DONE = 3;
	public static final int INITIALIZED = 4;
}
