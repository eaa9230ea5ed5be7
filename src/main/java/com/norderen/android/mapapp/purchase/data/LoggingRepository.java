/*
 * Reads and clears rows of the log table through MySQLiteHelper and turns each row into a
 * LogMessage. deleteAll and getAll each open the writable database themselves and close the helper
 * when done, so callers need not call open or close around them.
 */
package com.norderen.android.mapapp.purchase.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LoggingRepository {

    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * This column order fixes the cursor positions read in cursorLogMessage, so reorder both
     * together.
     */
    private String[] allColumns = {
        MySQLiteHelper.COLUMN_ID,
        MySQLiteHelper.COLUMN_LOG_LEVEL,
        MySQLiteHelper.COLUMN_MESSAGE,
            MySQLiteHelper.COLUMN_EXCEPTION,
            MySQLiteHelper.COLUMN_TIMESTAMP,
            MySQLiteHelper.COLUMN_PHONE_INFO,
            MySQLiteHelper.COLUMN_TAG,
            MySQLiteHelper.COLUMN_SESSION,
            MySQLiteHelper.COLUMN_APP_VERSION };


    public LoggingRepository(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closing the helper closes the database obtained in open, so the database field must not be
     * used again until open runs.
     */
    public void close() {
        dbHelper.close();
    }

    public void createLog(LogMessage logMessage) {
    }

    public void deleteAll()
    {
        try
        {
            // Opening inside try lets finally close the helper even if the delete throws, and a
            // null where clause with null arguments deletes every row.
            open();
            database.delete(MySQLiteHelper.TABLE_LOG, null, null);
        }
        finally
        {
            close();
        }
    }

    public ArrayList<LogMessage> getAll()
    {
        open();
        ArrayList<LogMessage> logMessages = new ArrayList<LogMessage>();

        Cursor cursor = database.query(MySQLiteHelper.TABLE_LOG,
                allColumns, null, null, null, null, null);

        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LogMessage logMessage = cursorLogMessage(cursor);
                logMessages.add(logMessage);
                cursor.moveToNext();
            }
        } finally {
            // make sure to close the cursor
            cursor.close();
            close();
        }
        return logMessages;
    }

    /**
     * Maps one row by position, with index 0 the id and index 8 the app version, matching
     * allColumns.
     */
    private LogMessage cursorLogMessage(Cursor cursor) {
        LogMessage logMessage = new LogMessage();

        logMessage.setId(cursor.getInt(0));
        logMessage.setLogLevel(cursor.getString(1));
        logMessage.setMessage(cursor.getString(2));
        logMessage.setException(cursor.getString(3));
        logMessage.setTimestamp(cursor.getString(4));
        logMessage.setPhoneInfo(cursor.getString(5));
        logMessage.setTag(cursor.getString(6));
        logMessage.setSession(cursor.getString(7));
        logMessage.setAppVersion(cursor.getInt(8));
        return logMessage;
    }
}
