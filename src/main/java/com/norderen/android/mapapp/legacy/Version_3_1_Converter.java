/*
 * Migrates the downloaded map parts in default SharedPreferences from a JSON array of names under
 * "DOWNLOADED_MAP_PARTS" to a JSON array of MapPartTimestamp entries under
 * "DOWNLOADED_MAP_PART_TIMESTAMPS". convert gives each name without an entry a fixed date and
 * writes the merged array only when something was added. It then sets the ver3_1_ConversionDone
 * flag, which getIsConversionDone reads with default false. The names key is left in place, so a
 * second run finds every name covered and writes nothing.
 */
package com.norderen.android.mapapp.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.norderen.android.mapapp.purchase.data.MapPartTimestamp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

public class Version_3_1_Converter {
    private static final String VER3_1_CONVERSION_DONE = "ver3_1_ConversionDone";
    private final Context applicationContext;

    @Inject
    public Version_3_1_Converter(Context appContext) {
        applicationContext = appContext;
    }

    public void convert() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // A missing key yields null, which leaves the matching list empty instead of being parsed.
        String downloadedMapPartsString = sharedPreferences.getString("DOWNLOADED_MAP_PARTS", null);
        String downloadedMapPartsTimestampsString = sharedPreferences.getString("DOWNLOADED_MAP_PART_TIMESTAMPS", null);

        ArrayList<String> mapPartsFromVer3 = new ArrayList<>();
        ArrayList<String> mapPartFromVer3_1 = new ArrayList<>();
        ArrayList<MapPartTimestamp> mapPartTimestampsFromVer3 = new ArrayList<>();

        if (downloadedMapPartsString != null) {
            String[] mapParts = new Gson().fromJson(downloadedMapPartsString, String[].class);
            Collections.addAll(mapPartsFromVer3, mapParts);
        }

        if (downloadedMapPartsTimestampsString != null) {
            MapPartTimestamp[] fromJson = new Gson().fromJson(downloadedMapPartsTimestampsString, MapPartTimestamp[].class);
            // Existing entries are kept whole, and new ones are only appended after them.
            Collections.addAll(mapPartTimestampsFromVer3, fromJson);
            for (MapPartTimestamp mapPartTS : fromJson) {
                // These names serve only the containment check and removeAll below.
                mapPartFromVer3_1.add(mapPartTS.Name);
            }
        }

        // Runs when some version-3 name has no timestamp entry. For example, names [a, b, c] with a
        // timestamp for a append b and c, giving three entries. Names [a, b] with timestamps for a
        // and x append b.
        if (mapPartsFromVer3.size() > 0 && !mapPartFromVer3_1.containsAll(mapPartsFromVer3)) {
            // Drops each name that already has an entry; ArrayList.removeAll removes every equal
            // occurrence.
            mapPartsFromVer3.removeAll(mapPartFromVer3_1);
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set, so the time of day is that of the moment convert
            // runs.
            calendar.set(2017, Calendar.AUGUST, 1);
            Date lastDate = calendar.getTime();

            for (String mapPartFromVer3 : mapPartsFromVer3) {
                mapPartTimestampsFromVer3.add(new MapPartTimestamp(mapPartFromVer3, lastDate));
            }
            saveDownloadedMapParts(mapPartTimestampsFromVer3);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(VER3_1_CONVERSION_DONE, true);
        // Set even when both keys were absent and nothing was written.
        editor.commit();
    }

    private void saveDownloadedMapParts(ArrayList<MapPartTimestamp> mapParts) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        // Replaces the whole stored array; commit writes synchronously, before convert stores its
        // flag.
        edit.putString("DOWNLOADED_MAP_PART_TIMESTAMPS", gson.toJson(mapParts));
        edit.commit();
    }

    public boolean getIsConversionDone() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(VER3_1_CONVERSION_DONE, false);
    }
}
