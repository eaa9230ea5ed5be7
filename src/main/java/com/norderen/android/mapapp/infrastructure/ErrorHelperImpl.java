/*
 * Supports error reports using SharedPreferences and logcat. The keys last-exception and
 * init-exception hold stored error text: hasErrors and the two getters read them, and clearErrors
 * removes both. formatErrorMessage combines them with a splash-screen error, client info and phone
 * info into a report body. The static helpers turn a Throwable into its stack trace followed by
 * the newest logcat lines, which are read by running logcat in a child process.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.SharedPreferences;

import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.util.PhoneInfo;
import com.norderen.android.mapapp.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ErrorHelperImpl implements ErrorHelper{

  private final StringProvider stringProvider;
  private final SharedPreferences sharedPreferences;

  @Inject
  public ErrorHelperImpl(StringProvider stringProvider,
                         SharedPreferences sharedPreferences){
    this.stringProvider = stringProvider;
    this.sharedPreferences = sharedPreferences;
  }

  @Override
  public boolean hasErrors(String splashScreenException) {
    final String exception = sharedPreferences.getString("last-exception", null);
    final String initException = sharedPreferences.getString("init-exception", null);
    // Any non-null value counts, so an empty stored string still reports an error. The splash
    // error is not persisted here; it comes only from the caller.
    return exception != null || splashScreenException != null || initException != null;
  }

  @Override
  public String getLastFormattedError() {
    return sharedPreferences.getString("last-exception", null);
  }

  @Override
  public String getInitFormattedError() {
    return sharedPreferences.getString("init-exception", null);
  }

  @Override
  public String formatErrorMessage(String exception, String initException, String splashScreenException){
    final StringBuilder builder = new StringBuilder();
    // The placeholders remain if looking up the info throws for any reason, so a report is still
    // produced when ApplicationState or PhoneInfo cannot supply data.
    String clientInfo = "CLIENT INFO : N/A";
    try {
      clientInfo = ApplicationState.getInstance().getClientInfo().toString();
    } catch (Exception ex) {
      // keep the N/A placeholder
    }
    String phoneInfo = "PHONE INFO : N/A";
    try {
      phoneInfo = PhoneInfo.getFormattedPhoneInfo();
    } catch (Exception ex) {
      // keep the N/A placeholder
    }

    builder.append(stringProvider.getString(R.string.unhandled_exception_email_note));
    builder.append(StringUtils.newLine());builder.append(StringUtils.newLine());
    builder.append(clientInfo);
    builder.append(StringUtils.newLine());builder.append(StringUtils.newLine());
    builder.append(phoneInfo);
    builder.append(StringUtils.newLine());builder.append(StringUtils.newLine());
    // Sections appear only for non-null inputs, in the fixed order last, init, splash. The
    // last-exception block ends with three line breaks.
    if (exception != null) {
      builder.append("The last exception that occurred");
      builder.append(StringUtils.newLine());
      builder.append(exception);
      builder.append(StringUtils.newLine());builder.append(StringUtils.newLine());builder.append(StringUtils.newLine());
    }

    if (initException != null) {
      builder.append("An init exception occurred");
      builder.append(StringUtils.newLine());
      builder.append(initException);
    }


    if (splashScreenException != null) {
      builder.append("A splashScreenError occurred");
      builder.append(StringUtils.newLine());
      builder.append(splashScreenException);
    }
    builder.append(StringUtils.doubleNewLine());

    return builder.toString();
  }

  @Override
  public void clearErrors() {
    final SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove("last-exception");
    editor.remove("init-exception");
    // apply writes asynchronously, but the in-memory preferences already lack both keys, so a
    // following hasErrors call reflects only its splash argument.
    editor.apply();
  }

  /**
   * Formats the stack trace of an error, followed by the recent logcat output.
   * @param e Exception
   * @return Error as String
   */
  public static String formatError(final Throwable e){
    final StringWriter writer = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(writer);
    e.printStackTrace(printWriter);
    String error = writer.toString();

    // Any failure while collecting logcat is swallowed, leaving just the stack trace.
    try {
      error += "-------------LOGCAT---------" + StringUtils.newLine() + getLast500LogMessages();
    } catch (final Exception ignored) {}

    return error;
  }

  /**
   * Reads the logcat buffer and returns up to the last 500 lines, newest first.
   */
  public static String getLast500LogMessages(){
    Process process = null;
    try {
      // logcat -d dumps the current buffer and exits, so the read loop ends when the process
      // closes its output.
      process = Runtime.getRuntime().exec("logcat -d");
      final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      final StringBuilder log = new StringBuilder();

      final ArrayList<String> lines = new ArrayList<>();
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        lines.add(line);
      }


      // Keeps at most 500 lines. With 1200 lines, start is 700 and the loop walks indexes 1199
      // down to 700, giving 500 lines newest first. With 300 lines, start is 0 and all of them are
      // reversed.
      final int start = lines.size()-500 > 0 ? lines.size()-500 : 0;
      for(int i = lines.size()-1; i >= start; i--) {
        log.append(lines.get(i)).append(StringUtils.newLine());
      }

      return log.toString();

    } catch (final IOException e) {
      // A failed exec or read yields an empty string instead of an exception.
      return "";
    } finally {
      // Destroying the process also closes its streams, and with them the reader.
      if (process != null)
        process.destroy();
    }
  }
}
