/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.norderen.android.mapapp;

public final class MapAppApplication_ComponentTreeDeps {
}
