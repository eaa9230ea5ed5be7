/*
 * Copies rows with progress code 3 from the old SQLite tables into default SharedPreferences as
 * JSON. Countries go under "REGIONS" as whole objects, and map parts go under
 * "DOWNLOADED_MAP_PARTS" as a list of names. convert stores the ver3ConversionDone flag only after
 * both copies, so an exception in either leaves the flag unset. conversionDone reads the flag with
 * a default of false.
 */
package com.norderen.android.mapapp.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.data.MapPart;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Version3RepositoryConverterImpl implements Version3RepositoryConverter {
    private final Context applicationContext;
    private static final String VER3_CONVERSION_DONE = "ver3ConversionDone";

    @Inject
    public Version3RepositoryConverterImpl(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public void convert() {
        convertRegions();
        convertMapParts();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(VER3_CONVERSION_DONE, true);
        editor.commit();
    }

    private void convertRegions() {
        CountryRepository countryRepository = CountryRepository.CreateAndOpenNew(applicationContext);

        // getCountryByProgress opens and closes the database itself, so nothing needs closing
        // here.
        List<Country> countries = countryRepository.getCountryByProgress(3);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        edit.putString("REGIONS", gson.toJson(countries));
        edit.commit();
    }

    private void convertMapParts() {
        MapPartsRepository mapPartsRepository = MapPartsRepository.CreateAndOpenNew(applicationContext);

        // The factory has already opened the database, and the query closes it again.
        List<MapPart> mapParts = mapPartsRepository.getMapPartsByProgress(3);
        List<String> mapPartNames = new ArrayList<>();
        for (MapPart mp : mapParts) {
            mapPartNames.add(mp.getName());
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor edit = prefs.edit();
        Gson gson = new Gson();
        edit.putString("DOWNLOADED_MAP_PARTS", gson.toJson(mapPartNames));
        // apply updates the in-memory preferences at once and writes to disk asynchronously,
        // unlike the commit calls in this class. A later read in this process therefore already
        // sees the list.
        edit.apply();
    }
    @Override
    public boolean conversionDone() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return preferences.getBoolean(VER3_CONVERSION_DONE, false);
    }
}
