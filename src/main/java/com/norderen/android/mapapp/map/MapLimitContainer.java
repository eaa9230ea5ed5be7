package com.norderen.android.mapapp.map;

/**
 * MapLimitContainer:
 * 	Is assumed to be immutable!!!
 * 	Contains boundary limit information of a map.
 * 	Here xMin < xMax and yMin < yMax.
 */
public class MapLimitContainer {
	public final float xMinMap;
	public final float xMaxMap;
	public final float yMinMap;
	public final float yMaxMap;

	/**
	 * Values are stored as given without checking that min < max.
	 */
	public MapLimitContainer(float xMinMap, float xMaxMap, float yMinMap, float yMaxMap) {
		this.xMinMap = xMinMap;
		this.xMaxMap = xMaxMap;
		this.yMinMap = yMinMap;
		this.yMaxMap = yMaxMap;
	}
}
