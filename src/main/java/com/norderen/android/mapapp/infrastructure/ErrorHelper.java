package com.norderen.android.mapapp.infrastructure;

/**
 * Reports errors captured by earlier runs. Any error string may be null, meaning "none";
 * formatErrorMessage then skips that section. hasErrors is true if any of the three is non-null.
 */
public interface ErrorHelper {

  /**
   * Checks if the app has errors.
   * @param splashScreenException error caught in the splash screen
   * @return boolean indicating if there are errors to report
   */
  boolean hasErrors(String splashScreenException);

  /**
   * Get the last error formatted for output to e-mail, etc.
   * @return formatted last error
   */
  String getLastFormattedError();

  /**
   * Get the init error formatted for output to e-mail, etc.
   * @return formatted init error
   */
  String getInitFormattedError();

  /**
   * String representation of an error.
   * @param exception caught exception
   * @param initException exception caught during init
   * @param splashScreenException error caught/thrown in the splash screen
   * @return formatted String with all errors, ClientInfo, PhoneInfo, etc.
   */
  String formatErrorMessage(String exception, String initException, String splashScreenException);

  /**
   * Clears any errors that were caught.
   */
  void clearErrors();
}
