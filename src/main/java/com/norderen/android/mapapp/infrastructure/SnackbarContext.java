/*
 * Shows Material Snackbars attached to the CoordinatorLayout passed in, either as a plain message
 * or with one action button. The duration is passed unchanged to Snackbar.make, for example
 * Snackbar.LENGTH_SHORT.
 */
package com.norderen.android.mapapp.infrastructure;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarContext
{
    private final CoordinatorLayout coordinatorLayout;

    public SnackbarContext(CoordinatorLayout coordinatorLayout)
    {
        this.coordinatorLayout = coordinatorLayout;
    }

    public void show(String message, int duration)
    {
        Snackbar.make(coordinatorLayout,
                message,
                duration).show();
    }

    public void show(String message, String buttonText, View.OnClickListener onClickListener, int duration)
    {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, duration);
        // The action must be set before show for the button to appear.
        snackbar.setAction(buttonText, onClickListener);
        snackbar.show();
    }
}
