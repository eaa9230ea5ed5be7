/*
 * Declares an empty class with no fields or methods.
 */
package com.norderen.android.mapapp.views;

public class DummyMessage {
}
