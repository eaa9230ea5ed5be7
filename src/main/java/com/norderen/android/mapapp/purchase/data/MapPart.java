/*
 * Tracks one map part by name, with an optional change time and a progress code that
 * RegionMapPartsRepository sets to Progress.DONE once the part's name is found among the
 * downloaded names.
 */
package com.norderen.android.mapapp.purchase.data;

import java.util.Date;

public class MapPart {
	String name;
	private Date changedTimestamp;
	int progressCode;

	public String getName() {
		return name;
	}

	public MapPart() {
	}

	public void setName(String mapPartName) {
		this.name = mapPartName;
	}

	public void setProgressCode(int progressCode) {
		this.progressCode = progressCode;
	}

	public Date getChangedTimestamp() {
		return changedTimestamp;
	}

	public void setChangedTimestamp(Date changedTimestamp) {
		this.changedTimestamp = changedTimestamp;
	}
}
