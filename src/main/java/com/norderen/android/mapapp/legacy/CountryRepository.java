/*
 * Reads rows of the SQLite table "country" and maps each to a Country. Each query method calls
 * open itself, runs one query, then closes the cursor and the helper in a finally block, so
 * callers need no open or close call. CreateAndOpenNew only constructs the object.
 */
package com.norderen.android.mapapp.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.data.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class CountryRepository {
    private static final String TAG = "com.norderen.android.mapapp.purchase.data.CountryRepository";
    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToCountry reads these columns by position 0 to 4, so reordering or inserting a name
     * shifts every mapped field.
     */
    private String[] allColumns = { "country_iso", "progress_code",
            "agreed_to_license", "current_country",
            "country_overview_name" };

    /**
     * Private, so instances come from CreateAndOpenNew; no database is opened until a query runs.
     */
    private CountryRepository(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    private String getTableName() {
        return "country";
    }

    /**
     * Returns every country whose progress_code equals the argument. With no match the list is
     * empty, because moveToFirst on an empty cursor leaves isAfterLast true and the loop never
     * runs.
     */
    public List<Country> getCountryByProgress(int progressCode) {
        open();
        List<Country> resultList = new ArrayList<Country>();

        String selection = "progress_code = ?";
        Cursor cursor = database.query(getTableName(), allColumns, selection, new String[] { String.valueOf(progressCode) }, null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Country country = cursorToCountry(cursor);
                resultList.add(country);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            close();
        }
        return resultList;
    }

    /**
     * Matches the argument against country_iso: one row gives true and none gives false. More than
     * one row throws IllegalStateException, and the finally block still closes the helper and the
     * cursor.
     */
    public boolean countryExists(String countryName) throws IllegalStateException
    {
        open();
        String selection = "country_iso=?";
        String[] selectionArgs = new String[] { countryName };
        Cursor cursor = database.query(getTableName(), allColumns, selection, selectionArgs, null, null, null);
        try
        {
            if (cursor.getCount() == 1)
            {
                return true;
            } else if (cursor.getCount() > 1)
            {
                throw new IllegalStateException("Only '1' or '0' should exist with an map part id");
            }
            return false;
        } finally
        {
            close();
            cursor.close();
        }
    }


    /**
     * Flags are stored as integers and only the value 1 maps to true.
     */
    private static Country cursorToCountry(Cursor cursor) {
        return new Country(cursor.getString(0), cursor.getInt(1), cursor.getInt(2) == 1, cursor.getInt(3) == 1, cursor.getString(4));
    }

    public static CountryRepository CreateAndOpenNew(Context context) {
        return new CountryRepository(context);
    }
}
