/*
 * Callbacks the view model uses to show the pane, gate permission-dependent actions, and read its
 * size.
 */
package com.norderen.android.mapapp.infopane;

import com.norderen.android.mapapp.infrastructure.ViewContext;

public interface InfoPaneView extends ViewContext {
    void hide();
    void show();
    boolean tryStartLogging();
    void addLocation();
    boolean getIsVisible();

    int getVisibleHeight();

    boolean tryGotoMyLocation();
}
