/*
 * Defines the SQLite schema for the app database: a map parts table, a log table, a country table
 * and a link table between parts and countries, plus the column names other classes use to query
 * them. The Android open helper calls onCreate on a fresh database and onUpgrade when the stored
 * version is lower than DATABASE_VERSION. LoggingRepository reads the log table through this
 * helper.
 */
package com.norderen.android.mapapp.purchase.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {
    private final static String TAG = MySQLiteHelper.class.getName();

    public static final String TABLE_MAP_PARTS = "map_parts";
    public static final String TABLE_LOG = "log";
    /**
     * COLUMN_ID, COLUMN_PROGRESS_CODE, COLUMN_MAP_PART_NAME and COLUMN_COUNTRY_ISO are each used
     * by more than one table, so renaming one changes every table that uses it.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MAP_PART_NAME = "map_part_name";
    public static final String COLUMN_PENDING = "pending";
    public static final String COLUMN_ERROR = "error";
    public static final String COLUMN_PROGRESS_CODE = "progress_code";

    public static final String COLUMN_LOG_LEVEL = "log_level";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_EXCEPTION = "exception";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_PHONE_INFO = "phone_info";
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_SESSION = "session";
    public static final String COLUMN_APP_VERSION = "app_version";
    public static final String TABLE_COUNTRY = "country";
    public static final String COLUMN_COUNTRY_ISO = "country_iso";
    public static final String COLUMN_AGREED_TO_LICENSE = "agreed_to_license";
    public static final String COLUMN_CURRENT_COUNTRY = "current_country";
    public static final String TABLE_MAP_PART_COUNTRY = "map_part_country";
	public static final String COLUMN_COUNTRY_OVERVIEW_NAME = "country_overview_name";

	/**
	 * This table references country before that table is created, which SQLite accepts because a
	 * foreign key's parent table is only resolved when rows change.
	 */
	private static final String DATABASE_CREATE_TABLE_MAP_PARTS = ""
            + "create table if not exists " + TABLE_MAP_PARTS + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_MAP_PART_NAME + " text not null, "
            + COLUMN_PROGRESS_CODE + " integer, "
            + COLUMN_PENDING + " integer, "
            + COLUMN_ERROR + " integer, "
            + COLUMN_COUNTRY_ISO + " text , "
            + "FOREIGN KEY (" + COLUMN_COUNTRY_ISO + ") REFERENCES " + TABLE_COUNTRY + " (" + COLUMN_COUNTRY_ISO + ")" +
            ");";

    private static final String DATABASE_CREATE_TABLE_LOG = ""
            + "create table if not exists " + TABLE_LOG + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_LOG_LEVEL + " text not null, "
            + COLUMN_MESSAGE + " text, "
            + COLUMN_EXCEPTION + " text, "
            + COLUMN_TIMESTAMP + " text, "
            + COLUMN_PHONE_INFO + " text, "
            + COLUMN_TAG + " text, "
            + COLUMN_SESSION + " text, "
            + COLUMN_APP_VERSION + " integer"
            + ")";

    private static final String DATABASE_CREATE_TABLE_COUNTRY = ""
            + "create table if not exists " + TABLE_COUNTRY + "("
            + COLUMN_COUNTRY_ISO + " text primary key, "
            + COLUMN_PROGRESS_CODE + " integer, "
            + COLUMN_AGREED_TO_LICENSE + " integer, "
            + COLUMN_CURRENT_COUNTRY + " integer, "
            + COLUMN_COUNTRY_OVERVIEW_NAME + " text"
            + ")";

    /**
     * The composite key lets one part name be linked to several countries, but each name and
     * country pair only once.
     */
    private static final String DATABASE_CREATE_TABLE_MAP_PART_COUNTRY = ""
            + "create table if not exists " + TABLE_MAP_PART_COUNTRY + "("
            + COLUMN_MAP_PART_NAME + " text not null, "
            + COLUMN_COUNTRY_ISO + " text, "
            + "PRIMARY KEY (" + COLUMN_MAP_PART_NAME + ", " + COLUMN_COUNTRY_ISO + "),  "
            + "FOREIGN KEY (" + COLUMN_MAP_PART_NAME + ") REFERENCES " + TABLE_MAP_PARTS + " (" + COLUMN_MAP_PART_NAME + "),  "
            + "FOREIGN KEY (" + COLUMN_COUNTRY_ISO + ") REFERENCES " + TABLE_COUNTRY + " (" + COLUMN_COUNTRY_ISO + ")" +
            ");";

    public static final String DATABASE_NAME = "map_app.db";
    /**
     * Raising this number makes the helper run onUpgrade on existing installs the next time the
     * database is opened.
     */
    private static final int DATABASE_VERSION = 4;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Every statement uses create if not exists, so running onCreate again on a database that
        // still has some tables does not fail.
        database.execSQL(DATABASE_CREATE_TABLE_MAP_PARTS);
        database.execSQL(DATABASE_CREATE_TABLE_LOG);
        database.execSQL(DATABASE_CREATE_TABLE_COUNTRY);
        database.execSQL(DATABASE_CREATE_TABLE_MAP_PART_COUNTRY);
    }

    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // The full reset runs only for an exact step from 1 to 2; any other upgrade, such as 3 to
	    // 4 or 1 to 4, keeps parts, countries and links and rebuilds only the log table.
	    if (oldVersion == 1 && newVersion == 2)
            upgradeVersion1to2(db, oldVersion, newVersion);

        // The log table is dropped and recreated on every upgrade, so stored log rows never
        // survive a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
        db.execSQL(DATABASE_CREATE_TABLE_LOG);
	}

    /**
     * Drops every table and rebuilds the schema, so all stored parts, countries, links and logs
     * are lost.
     */
    private void upgradeVersion1to2(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAP_PARTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAP_PART_COUNTRY);
        onCreate(db);
    }
}
