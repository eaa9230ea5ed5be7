/*
 * Implements the dialog contract with Material alert dialogs, using the context taken once from
 * the injected ViewContext in the constructor. Each method builds, configures and shows a dialog
 * in one chain, then returns at once. Any listener runs later, on the button click, and is
 * null-checked in every overload except the titled error one. A button given a null click listener
 * just dismisses its dialog.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norderen.android.mapapp.R;

import javax.inject.Inject;

public class AlertDialogContextImpl implements AlertDialogContext {

  /**
   * Held for the object's lifetime and used both to build dialogs and to resolve string resources,
   * so every dialog is shown against the context ViewContext returned at construction.
   */
  private final Context context;

  @Inject
  public AlertDialogContextImpl(ViewContext viewContext) {
    this.context = viewContext.getViewContext();
  }

  @Override
  public void showSimpleError(String errorMessage, final Listener listener) {
    new MaterialAlertDialogBuilder(context).setTitle(context.getString(R.string.error))
        .setMessage(errorMessage)
        .setNeutralButton(
            R.string.ok,
            (d, w) -> {
              if (listener != null) {
                listener.neutralButtonClicked();
              }
            })
        .show();
  }

  @Override
  public void showSimpleError(String errorMessage) {
    new MaterialAlertDialogBuilder(context)
        .setTitle(context.getString(R.string.error))
        .setMessage(errorMessage)
        .setNeutralButton(R.string.ok, null)
        .show();
  }

  @Override
  public void showSimpleError(String title, String errorMessage, Listener listener) {
    // Non-cancelable, so back presses and outside taps do not dismiss it. The OK button is the
    // neutral one, yet it reports positiveButtonClicked. The listener is called directly, so a
    // null listener throws when OK is pressed.
    new MaterialAlertDialogBuilder(context).setTitle(title).setCancelable(false).setMessage(errorMessage)
        .setNeutralButton(R.string.ok, (d, w) -> listener.positiveButtonClicked()).show();
  }

  @Override
  public void showSimpleInfo(String title, String infoMessage) {
    new MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setMessage(infoMessage)
        .setPositiveButton(R.string.ok, null)
        .show();
  }

  @Override
  public void showSimpleInfo(String infoMessage) {
    new MaterialAlertDialogBuilder(context)
        .setMessage(infoMessage)
        .setPositiveButton(R.string.ok, null)
        .show();
  }

  @Override
  public void showYesNoInfo(String title, String message, Listener listener) {
    new MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(R.string.confirmation_no, null)
        .setPositiveButton(R.string.confirmation_yes, (d, w) -> {
          if(listener != null){
            listener.positiveButtonClicked();
          }
        })
        .show();
  }

  @Override
  public void showYesNoInfo(String title, String message, String positiveText, String negativeText, Listener listener) {
    new MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(negativeText, (d, w) -> {
          if(listener != null){
            listener.neutralButtonClicked();
          }
        })
        .setPositiveButton(positiveText, (d, w) -> {
          if(listener!= null){
            listener.positiveButtonClicked();
          }
        })
        .show();
  }
}
