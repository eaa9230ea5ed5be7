/*
 * Reads map parts with a given progress_code from the SQLite table "map_parts". The query uses the
 * database field that open sets, which CreateAndOpenNew calls, and closes the helper when it
 * finishes, so each further query needs another open call first.
 */
package com.norderen.android.mapapp.legacy;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norderen.android.mapapp.purchase.data.MapPart;
import com.norderen.android.mapapp.purchase.data.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class MapPartsRepository {
    // Database fields
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    private String[] allColumns = { "id", "map_part_name", "progress_code", "pending", "error" };

    public MapPartsRepository(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Precondition: open has run since the last close. Otherwise database is null on first use or
     * already closed, and the query fails.
     */
    public List<MapPart> getMapPartsByProgress(int progressCode) {
        List<MapPart> resultList = new ArrayList<>();

        String selection = "progress_code = ?";
        Cursor cursor = database.query("map_parts", allColumns, selection, new String[] { String.valueOf(progressCode) }, null, null, null);

        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MapPart mapPart = cursorToMapPart(cursor);
                resultList.add(mapPart);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            close();
        }

        return resultList;
    }

    /**
     * Only the name (index 1) and progress code (index 2) are copied; id, pending and error are
     * fetched but stay unset on the MapPart.
     */
    private MapPart cursorToMapPart(Cursor cursor) {
        MapPart mapPart = new MapPart();
        mapPart.setName(cursor.getString(1));
        mapPart.setProgressCode(cursor.getInt(2));
        return mapPart;
    }

    public static MapPartsRepository CreateAndOpenNew(Context context) {
        MapPartsRepository from = new MapPartsRepository(context);
        from.open();
        return from;
    }
}
