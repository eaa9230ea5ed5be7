/*
 * Holds the list of regions, loading it once from default shared preferences as JSON and writing
 * the whole list back after each change. setCurrentRegion clears every current flag before setting
 * one, and getCurrentRegion returns the first flagged region.
 */
package com.norderen.android.mapapp.purchase.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegionsRepository {
	private final Context applicationContext;
	private ArrayList<Country> regions;

	private static RegionsRepository instance;

	public static RegionsRepository getInstance() {
		return instance;
	}

	public static void initialize(Context context) {
		instance = new RegionsRepository(context);
	}

	private RegionsRepository(Context context) {
		applicationContext = context.getApplicationContext();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		String regionsJson = preferences.getString("REGIONS", null);

		this.regions = new ArrayList<>();
		if (regionsJson == null)
			return;

		Country[] regions = new Gson().fromJson(regionsJson, Country[].class);
		Collections.addAll(this.regions, regions);
	}

	/**
	 * Appends without checking for an existing code, and if a code is added twice, lookups by code
	 * return the first entry.
	 */
	public Country addRegion(String countryIso) {
		Country region = new Country(countryIso, Progress.INITIALIZED,false, false, null);
		regions.add(region);
		save();
		return region;
	}

	public boolean updateRegion(String countryIso, int progressCode) {
		Country region = getRegionByIso(countryIso);
		if (region == null)
			return false;

		region.progressCode = progressCode;
		save();
		return true;
	}

	public boolean updateRegion(String countryIso, String overviewName) {
		Country country = getRegionByIso(countryIso);
		if (country == null)
			return false;

		country.overviewName = overviewName;
		save();
		return true;
	}

	/**
	 * Expects a current region to have been set, and changes only that region's license flag.
	 */
	public boolean updateLicenseAccepted(boolean licenseAccepted) {
		Country region = getCurrentRegion();
		region.licenseAccepted = licenseAccepted;
		save();
		return true;
	}

	/**
	 * A missing code is added first and then looked up again, so the flag goes on the stored
	 * entry. Each step saves, so the list is written up to three times.
	 */
	public void setCurrentRegion(String countryIso) {
		clearCurrentRegion();

		Country region = getRegionByIso(countryIso);
		if (region == null)
			addRegion(countryIso);

		region = getRegionByIso(countryIso);
		region.setCurrentCountry(true);
		save();
	}

	public Country getCurrentRegion() {
		for (Country region : regions) {
			if (region.isCurrentCountry())
				return region;
		}
		return null;
	}

	public void deleteAllExceptProgressDone() {
		// Only keep downloaded
		for (int i = regions.size() - 1; i >= 0; i--) {
			Country region = regions.get(i);
			if (region.progressCode == Progress.DONE) continue;
			regions.remove(i);
		}
		save();
	}

	/**
	 * Returns the internal list, so a caller's edits stay unsaved until the next save.
	 */
	public List<Country> getAllRegions() {
		return regions;
	}

	public List<Country> getRegionByProgress(int progress) {
		List<Country> selectedRegions = new ArrayList<>();
		for(Country country : regions) {
			if (country.progressCode == progress)
				selectedRegions.add(country);
		}
		return selectedRegions;
	}

	public Country getRegionByIso(String countryIso) {
		if (countryIso == null) return null;
		for(Country country : regions) {
			if (country.getIso().equals(countryIso))
				return country;
		}
		return null;
	}

	public void clearCurrentRegion() {
		for (Country region : this.regions) {
			region.setCurrentCountry(false);
		}
		save();
	}

	private void save() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();

		String regionsJson = new Gson().toJson(regions);
		editor.putString("REGIONS", regionsJson);

		// commit writes synchronously, so the list is on disk before save returns.
		editor.commit();
	}
}
