/*
 * Read-only pane visibility and height, exposed by the view model through its view.
 */
package com.norderen.android.mapapp.infopane;

public interface InfoPane {
    boolean getIsVisible();

    float getVisibleHeight();
}
