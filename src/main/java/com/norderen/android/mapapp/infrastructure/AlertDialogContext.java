package com.norderen.android.mapapp.infrastructure;

/**
 * Abstraction over modal dialogs, so callers need no Context of their own. Which Listener method
 * fires depends on the overload. The two-argument error's OK button reports neutralButtonClicked.
 * The titled, non-cancelable error's OK button reports positiveButtonClicked. In the custom-text
 * Yes/No, the negative button reports neutralButtonClicked.
 */
public interface AlertDialogContext {

  /**
   * Shows simple info modal.
   *
   * @param infoMessage info message to display
   */
  void showSimpleInfo(String infoMessage);

  /**
   * Shows simple info modal.
   *
   * @param title window header
   * @param message message to display
   */
  void showSimpleInfo(String title, String message);

  /**
   * Shows simple error modal.
   *
   * @param errorMessage error message
   */
  void showSimpleError(String errorMessage);

  /**
   * Shows simple error modal and notifies the listener when OK is clicked.
   * @param errorMessage error message
   * @param listener notified through neutralButtonClicked, may be null
   */
  void showSimpleError(String errorMessage, Listener listener);

  /**
   * Show a simple, non-cancelable error message. Provides an event listener called when the OK button is clicked.
   * @param title shown at top of dialog
   * @param errorMessage message for dialog to show
   * @param listener notified through positiveButtonClicked when OK is clicked
   */
  void showSimpleError(String title, String errorMessage, Listener listener);

  /**
   * Shows modal Yes/No message and notifies listener of Yes click.
   *
   * @param title window title
   * @param message message to display
   * @param listener event listener called back when user clicks Yes, may be null
   */
  void showYesNoInfo(String title, String message, Listener listener);

  /**
   * Shows modal Yes/No message with custom button text and notifies listener of the click.
   *
   * @param title window title
   * @param message  message to display
   * @param positiveText yes button text
   * @param negativeText no button text
   * @param listener event listener called back when user clicks yes (positive) or no (neutral), may be null
   */
  void showYesNoInfo(String title, String message, String positiveText, String negativeText, Listener listener);

  /**
   * Listener when dialog's button is pressed.
   */
  public interface Listener {
    /**
     * Called when the positive button is pressed.
     */
    void positiveButtonClicked();

    /**
     * Called when neutral button is pressed.
     */
    void neutralButtonClicked();
  }
}
