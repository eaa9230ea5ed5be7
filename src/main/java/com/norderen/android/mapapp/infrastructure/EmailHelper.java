package com.norderen.android.mapapp.infrastructure;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.GsonBuilder;
import com.norderen.android.mapapp.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helper class used when the app must email feedback, report errors or email debug logs.
 */
@Singleton
public class EmailHelper {

  private final StringProvider stringProvider;
  private final ErrorHelper errorHelper;

  /**
   * The same request code is used by every chooser launched here, so onActivityResult cannot tell
   * feedback, error and log emails apart.
   */
  public static final int REQUEST_CODE_EMAIL = 1234;

  @Inject
  public EmailHelper(StringProvider stringProvider,
                     ErrorHelper errorHelper){
    this.stringProvider = stringProvider;
    this.errorHelper = errorHelper;
  }

  /**
   * Interface used to notify caller that the email operation has completed.
   */
  public interface Listener{
    void onComplete();
  }

  /**
   * Email feedback to dev team.
   *
   * @param activity current activity to email from
   */
  public void emailFeedback(final Activity activity){
    // SENDTO with a mailto URI limits the targets to email apps. The address and subject come from
    // string resources.
    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", stringProvider.getString(R.string.support_email_address), null));
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, stringProvider.getString(R.string.feedback_email_title));
    activity.startActivityForResult(Intent.createChooser(emailIntent, stringProvider.getString(R.string.feedback_email_title)), REQUEST_CODE_EMAIL);
  }

  /**
   * Email caught errors to dev team.
   * @param splashScreenException any error caught in the splash screen
   * @param activity current activity to email from
   */
  public void emailErrors(final String splashScreenException, final Activity activity, final Listener listener){
    // Both stored errors are read once, before the dialog shows. Errors recorded while the dialog
    // is open are not in this report.
    final String exception = errorHelper.getLastFormattedError();
    final String initException = errorHelper.getInitFormattedError();
    final String errorMessage = errorHelper.formatErrorMessage(exception, initException, splashScreenException);

    // Non-cancelable, so the user must pick Yes or No. Only No calls listener.onComplete, and that
    // path needs a non-null listener.
    new MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.unhandled_exception_dialog_title))
            .setMessage(activity.getString(R.string.unhandled_exception_dialog_text))
            .setCancelable(false)
            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
              // The following lines use E-Mail to send the error report.
              final Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
              // The empty mailto selector restricts the chooser to email apps. The ACTION_SEND
              // intent still carries the address, subject and body.
              selectorIntent.setData(Uri.parse("mailto:"));
              final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
              emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.support_email_address)});
              emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.unhandled_exception_email_title));
              emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, errorMessage);
              emailIntent.setSelector(selectorIntent);
              activity.startActivityForResult(Intent.createChooser(emailIntent, activity.getString(R.string.unhandled_exception_send_email)), REQUEST_CODE_EMAIL);
              // Stored errors are cleared as soon as the chooser launches, whether or not an email
              // is actually sent.
              errorHelper.clearErrors();
            })
            .setNegativeButton(android.R.string.no, (dialog, which) -> {
              errorHelper.clearErrors();
              listener.onComplete();
            })
            .setIcon(R.drawable.ic_warning)
            .show();
  }

  /**
   * Email app logs to dev team for debugging purposes.
   *
   * @param activity current activity to email from
   */
  public void emailLogs(final Activity activity){
    final GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    // The logs are newest first, up to 500 lines. Gson serializes them as one JSON string, so line
    // breaks appear escaped as \n in the body.
    final String logsString = gsonBuilder.setPrettyPrinting().create().toJson(ErrorHelperImpl.getLast500LogMessages());

    // The following lines uses E-Mail to send logs.
    final Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
    selectorIntent.setData(Uri.parse("mailto:"));
    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.support_email_address)});
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_debug_email_title));
    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, logsString);
    emailIntent.setSelector(selectorIntent);
    activity.startActivityForResult(Intent.createChooser(emailIntent, activity.getString(R.string.feedback_debug_email_title)), REQUEST_CODE_EMAIL);
  }
}
