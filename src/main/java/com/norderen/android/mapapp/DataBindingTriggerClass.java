/*
 * Declares an empty public class with no fields or methods.
 */
package com.norderen.android.mapapp;

public class DataBindingTriggerClass {
}
