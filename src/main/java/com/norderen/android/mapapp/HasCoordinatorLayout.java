/*
 * Lets an implementer expose the CoordinatorLayout it hosts through one getter.
 */
package com.norderen.android.mapapp;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public interface HasCoordinatorLayout {
    CoordinatorLayout getCoordinatorLayout();
}
