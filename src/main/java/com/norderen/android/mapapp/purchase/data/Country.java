/*
 * Holds one downloadable region's state: its code, progress, license flag, current flag and
 * overview name. From the code it derives the coordinate-system labels on offer and the per-region
 * file paths under an app directory. RegionsRepository stores these objects as JSON through Gson,
 * which writes the fields by name, so renaming a field loses its stored value.
 */
package com.norderen.android.mapapp.purchase.data;

import com.norderen.android.mapapp.map.CoordinateTransforms;

import java.io.File;

public class Country {

	String iso;
	int progressCode;
	boolean licenseAccepted;
	private boolean isCurrentCountry;
	String overviewName;

	public Country(String iso, int progressCode, boolean licenseAccepted, boolean isCurrentCountry, String overviewName) {
		this.iso = iso;
		this.progressCode = progressCode;
		this.licenseAccepted = licenseAccepted;
		this.isCurrentCountry = isCurrentCountry;
		this.overviewName = overviewName;
	}

	public String getOverviewName(){
		return overviewName;
	}

	public int getProgressCode() {
		return progressCode;
	}

	public boolean getLicenseAccepted() {
		return licenseAccepted;
	}

	public boolean isCurrentCountry() {
		return isCurrentCountry;
	}

	public String getIso() {
		return iso;
	}

	public void setIso(String iso) {
		this.iso = iso;
	}

	public void setCurrentCountry(boolean isCurrentCountry) {
		this.isCurrentCountry = isCurrentCountry;
	}

	/**
	 * Picks the labels by three-letter code: "swe" yields three systems, while "fin", "nor", "esp"
	 * and "dnk" yield only WGS84, and any other code yields an empty array.
	 */
	public CharSequence[] getSupportedCoordinateSystems()
	{
		String countryIso = getIso();

		switch (countryIso)
		{
			case "swe":
				return new String[]  {
						CoordinateTransforms.AllCoordinateSystems.WGS84.toString(),
						CoordinateTransforms.AllCoordinateSystems.SWEREF99TM.toString(),
						CoordinateTransforms.AllCoordinateSystems.RT90.toString()
				};

			case "fin":
			case "nor":
			case "esp":
			case "dnk":
				return new String[]  { CoordinateTransforms.AllCoordinateSystems.WGS84.toString() };
		}

		return new String[0];
	}

	public File getMapsFile(String appPath) {
		return new File(getCountryDir(appPath), "Maps.txt");
	}

	public File getKDTreeFile(String appPath) {
		return new File(getCountryDir(appPath), "KDTree.txt");
	}

	/**
	 * Each region gets its own folder named by its code, so "swe" resolves to
	 * appPath/swe/Maps.txt.
	 */
	private File getCountryDir(String appPath) {
		return new File(appPath, getIso());
	}
}
