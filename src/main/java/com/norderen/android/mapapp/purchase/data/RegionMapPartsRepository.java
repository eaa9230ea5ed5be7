/*
 * Tracks which map parts have been downloaded, keeping names and change times in two lists that
 * are loaded from and saved to default shared preferences as JSON. One region's parts are read
 * from its maps file and marked done when their name is in the downloaded list. The server's part
 * list, read from ApplicationState, is compared against these lists to find parts still missing
 * and parts changed since download. RegionsRepository.initialize must run first, because the
 * constructor captures its instance, and update must run before get or
 * getDownloadedMapPartNamesForCurrentRegion.
 */
package com.norderen.android.mapapp.purchase.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.datacontract.MapPartDto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RegionMapPartsRepository {

	private final Context applicationContext;
	private final ApplicationState applicationState;
	private final RegionsRepository regionsRepository;
	/**
	 * Holds the parts of the region last passed to update, and stays null until update runs.
	 */
	private ArrayList<MapPart> mapParts;
	/**
	 * Can hold the same name more than once, since markDone appends without checking.
	 */
	private ArrayList<String> downloadedMapPartNames;
	private ArrayList<MapPartTimestamp> downloadedMapPartTimestamps;

	private static RegionMapPartsRepository instance;

	public static RegionMapPartsRepository getInstance() {
		return instance;
	}

	public static void initialize(Context context) {
		instance = new RegionMapPartsRepository(context);
	}

	private RegionMapPartsRepository(Context applicationContext) {
		this.applicationContext = applicationContext;
		applicationState = ApplicationState.getInstance();
		regionsRepository = RegionsRepository.getInstance();
		populateDownloadedMapPartNames();
	}

	/**
	 * Reloads parts from the file and marks the ones already downloaded, but does not reload the
	 * downloaded lists themselves.
	 */
	public void update(File mapsFile) {
		mapParts = populateMapPartsFromFile(mapsFile);
		updateMapParts(mapParts, downloadedMapPartNames);
	}

	/**
	 * Skips the first line as a header and takes each later line as it stands as a part name, so
	 * lines "Name", "A", "B" yield parts A and B. If opening or reading fails, the parts read so
	 * far are returned, which means a missing file gives an empty list.
	 */
	public static ArrayList<MapPart> populateMapPartsFromFile(File mapsFile) {
		ArrayList<MapPart> mapParts = new ArrayList<>();
		try {
			BufferedReader br = new BufferedReader(new FileReader(mapsFile));
			br.readLine(); // Header line
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;

				MapPart mapPart = new MapPart();
				mapPart.setName(line);
				mapParts.add(mapPart);
			}
			br.close();
		} catch (IOException ignored) {
		}
		return mapParts;
	}

	private void populateDownloadedMapPartNames() {
		// The two keys are read independently, and a missing key leaves its list empty rather than
		// null, so later loops need no null checks.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		String downloadedMapPartsJson = preferences.getString("DOWNLOADED_MAP_PARTS", null);
		String downloadedMapPartTimestampsJson = preferences.getString("DOWNLOADED_MAP_PART_TIMESTAMPS", null);

		downloadedMapPartNames = new ArrayList<>();
		downloadedMapPartTimestamps = new ArrayList<>();

		if (downloadedMapPartsJson != null) {
			String[] downloadedMapPartNames = new Gson().fromJson(downloadedMapPartsJson, String[].class);
			Collections.addAll(this.downloadedMapPartNames, downloadedMapPartNames);
		}

		if (downloadedMapPartTimestampsJson != null) {
			MapPartTimestamp[] downloadedMapPartTimestamps = new Gson().fromJson(downloadedMapPartTimestampsJson, MapPartTimestamp[].class);
			Collections.addAll(this.downloadedMapPartTimestamps, downloadedMapPartTimestamps);
		}
	}

	/**
	 * Compares every part with every downloaded name and sets DONE on a match, while parts without
	 * a match keep their current code.
	 */
	private static void updateMapParts(ArrayList<MapPart> mapParts, ArrayList<String> downloadedMapPartNames) {
		for (MapPart mapPart : mapParts) {
			for(String downloadedMapPartName : downloadedMapPartNames) {
				if (downloadedMapPartName.equals(mapPart.getName())) {
					mapPart.setProgressCode(Progress.DONE);
				}
			}
		}
	}

	/**
	 * Returns null when the server sent no part list. The result keeps the server's order. A part
	 * is needed if its name appears nowhere in the downloaded list.
	 */
	public ArrayList<String> findNotDownloadedMapParts() {
		MapPartDto[] mapPartDtos = applicationState.getClientInfo().MapParts;
		if (mapPartDtos == null) return null;

		ArrayList<String> neededMapParts = new ArrayList<String>();
		ArrayList<String> downloadedMapNames = getDownloadedMapPartNames();

		for (MapPartDto mapPartDto : mapPartDtos) {
			boolean notDownloaded = true;
			for (String downloadedMapName : downloadedMapNames) {
				if (mapPartDto.getName().equals(downloadedMapName)) {
					notDownloaded = false;
					break;
				}
			}
			if (notDownloaded)
				neededMapParts.add(mapPartDto.getName());
		}
		return neededMapParts;
	}

	public MapPart get(String mapPartName) {
		for (MapPart mapPart : mapParts) {
			if (mapPart.getName().equals(mapPartName))
				return mapPart;
		}
		return null;
	}

	/**
	 * The name and timestamp are saved before the in-memory part is updated, so the stored state
	 * records the download even when the part is not in the current region's list.
	 */
	public void markDone(String mapPartName, Date changedTimestamp) {
		this.downloadedMapPartNames.add(mapPartName);
		this.downloadedMapPartTimestamps.add(new MapPartTimestamp(mapPartName, changedTimestamp));
		saveDownloadedMapParts();

		MapPart mapPart = this.get(mapPartName);
		if (mapPart == null)
			return;

		mapPart.setProgressCode(Progress.DONE);
	}

	/**
	 * Returns DTOs for the downloaded parts of every region whose license was accepted, rereading
	 * each region's maps file rather than using the current parts list.
	 */
	public List<MapPartDto> getMapPartDtos() {
		List<Country> regions = regionsRepository.getAllRegions();
		if (regions == null) {
			return new ArrayList<>();
		}

		ArrayList<MapPartDto> mapPartDtos = new ArrayList<>();
		for (Country region : regions) {
			if (!region.getLicenseAccepted()) continue;

			ArrayList<MapPart> mapParts = populateMapPartsFromFile(region.getMapsFile(Globals.APP_PATH));
			updateMapParts(mapParts, this.downloadedMapPartNames);
			for (MapPart mapPart : mapParts) {
				if (mapPart.progressCode != Progress.DONE) continue;

				MapPartDto mapPartDto = new MapPartDto();
				mapPartDto.setName(mapPart.getName());
				mapPartDtos.add(mapPartDto);
			}
		}

		return mapPartDtos;
	}

	/**
	 * Returns the internal list itself, so a caller's changes affect this repository but are not
	 * saved.
	 */
	public ArrayList<String> getDownloadedMapPartNames() {
		return downloadedMapPartNames;
	}

	public ArrayList<String> getDownloadedMapPartNamesForCurrentRegion() {
		ArrayList<String> currentRegionDownloadedMapParts = new ArrayList<>();

		for (MapPart mapPart : mapParts) {
			if (mapPart.progressCode == Progress.DONE) {
				currentRegionDownloadedMapParts.add(mapPart.getName());
			}
		}

		return currentRegionDownloadedMapParts;
	}

	public void removeDownloadedMapPartNames(ArrayList<String> mapPartNamesToRemove) {
		// removeAll drops every copy of each name, while the loop removes one timestamp per
		// argument entry, the latest match. For example, stored [A old, A new] with argument [A]
		// leaves [A old].
		this.downloadedMapPartNames.removeAll(mapPartNamesToRemove);

		for(String mapPartNameToRemove : mapPartNamesToRemove) {
			// Remove only the last item in list that matches name. Regular removeAll would have removed all matches.
			for(int i = this.downloadedMapPartTimestamps.size() - 1; i >= 0; i--) {
				MapPartTimestamp mapPartTimestamp = this.downloadedMapPartTimestamps.get(i);
				if (mapPartNameToRemove.equals(mapPartTimestamp.Name)) {
					this.downloadedMapPartTimestamps.remove(i);
					break;
				}
			}
		}

		saveDownloadedMapParts();
	}

	/**
	 * For each server part, checks every stored timestamp with the same name and adds the name
	 * when the server time is strictly later. Pairs where either time is null are skipped, and a
	 * name is added once for each older stored entry. Returns null when the server sent no part
	 * list.
	 */
	public ArrayList<String> evaluateChangedMapParts() {
        MapPartDto[] remoteMapParts = applicationState.getClientInfo().MapParts;
        if (remoteMapParts == null) return null;

		ArrayList<String> changedMapParts = new ArrayList<>();

        for (MapPartDto remoteMapPart : remoteMapParts) {
            for (MapPartTimestamp localTimestamp : this.downloadedMapPartTimestamps) {
                if (remoteMapPart.getName().equals(localTimestamp.Name) &&
					remoteMapPart.getChangedTimestamp() != null && localTimestamp.ChangedTimestamp != null) {
						if (remoteMapPart.getChangedTimestamp().getTime() > localTimestamp.ChangedTimestamp.getTime()) {
							changedMapParts.add(remoteMapPart.getName());
						}
					}
            }
        }
		return changedMapParts;
	}

	private void saveDownloadedMapParts() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit();

		String downloadedMapPartsJson = new Gson().toJson(downloadedMapPartNames);
		String downloadedMapPartTimestampsJson = new Gson().toJson(downloadedMapPartTimestamps);

		editor.putString("DOWNLOADED_MAP_PARTS", downloadedMapPartsJson);
		editor.putString("DOWNLOADED_MAP_PART_TIMESTAMPS", downloadedMapPartTimestampsJson);

		// apply writes to disk asynchronously, unlike the commit used by RegionsRepository.
		editor.apply();
	}
}
