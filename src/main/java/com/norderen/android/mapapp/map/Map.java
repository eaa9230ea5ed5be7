package com.norderen.android.mapapp.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Square tile pyramid where zoom level z has 2^(z-1) rows and columns. Background maps take their
 * zoom levels from ZoomInfo; overlay maps use their own maxZoomLevel.
 */
public class Map {

	private MapLimitContainer mapLimits; 
	
	private String mapName; 
	private String externalFilesDir; 
	private int UTMzone;

	private boolean isEmpty; 
	private boolean markForBuying;
	private boolean isBackground; 
	private static int tileSizeInPixels = 256; 

	private Hashtable<String, Integer> loadedImageFiles; // name of the file and it's list index

	private float rightMargin; 
	private float bottomMargin;
	private int maxZoomLevel = 1;

	private Hashtable<Integer, Bitmap[][]> tileImageDictionary; 
	private List<int[]> tilesWithLoadedImages; // row, col and zoom level
	private int rmin, rmax, cmin, cmax; 
	private Rect drawRect = new Rect();

	public Map(String newName, int newUTMzone, boolean newIsBackground,
			String newStoragePath, float newRightMargin, float newBottomMargin,
			MapLimitContainer mapBoundries) {
		mapName = newName;
		UTMzone = newUTMzone;
		isBackground = newIsBackground;

		isEmpty = true;
		externalFilesDir = newStoragePath;
		rightMargin = newRightMargin;
		bottomMargin = newBottomMargin;

		// check that the map is mostly square
		mapLimits = mapBoundries;
		// The larger of height/width and its inverse truncates to an int, so a non-background map
		// passes only when height/width is in (0.5, 2), margins excluded.
		float ratio = ((mapBoundries.yMaxMap - mapBoundries.yMinMap - newBottomMargin) / (mapBoundries.xMaxMap
				- mapBoundries.xMinMap - newRightMargin));
		if ((!newIsBackground && (int) Math.max(ratio, 1 / ratio) != 1))
			throw new IllegalArgumentException();

		loadedImageFiles = new Hashtable<String, Integer>();

		tileImageDictionary = new Hashtable<Integer, Bitmap[][]>();
		tilesWithLoadedImages = new ArrayList<int[]>();
	}

	// Returns the name of this map
	public String getMapName() {
		return mapName;
	}

	// Returns the UTM zone of this map
	public int GetUTMZone() {
		return UTMzone;
	}

	// Returns true if no images have been bought for this map.
	public boolean isEmpty() {
		return isEmpty;
	}

	public boolean isMarkedForBuying() {
		return markForBuying;
	}

	public float getWidth() {
		return (mapLimits.xMaxMap - mapLimits.xMinMap);
	}

	// Returns the borders of this map in world coordinates (same
	// projection/UTMzone as drawn on the map)
	public MapLimitContainer getMapLimits() {
		// A new container is returned, so callers cannot alter this map's limits.
		return new MapLimitContainer(mapLimits.xMinMap, mapLimits.xMaxMap, mapLimits.yMinMap,
				mapLimits.yMaxMap);
	}

	// returns the active zoom level of this map. Background maps use the
	// background zoom level, the other ones the overlay zoom level limited by
	// their maximum zoom level.
	private int getActiveZoomLevel() {
		if (isBackground)
			return ZoomInfo.activeZoomLevelBackground;
		return Math.min(getMaxZoomLevel(), ZoomInfo.activeZoomLevelOverlay);
	}

	private int getMaxZoomLevel() {
		return (isBackground) ? ZoomInfo.maxZoomLevelBackground : maxZoomLevel;
	}

	// Draws this map to the canvas: either its limits and marks, or the loaded
	// image tiles.
	public void Draw(Canvas canvas, boolean showMarks, boolean animatePan,
			double heading) {
		
		if (!IsVisible(animatePan, heading))
			return;

		if (isBackground && isEmpty)
			return;

		// only limits and marks are drawn for maps that are small on screen
		float mapWidthWorld = mapLimits.xMaxMap - mapLimits.xMinMap;
		float mapHeightWorld = mapLimits.yMaxMap - mapLimits.yMinMap;
		float viewportWidthWorld = ScreenLimitContainer.xMaxScreen
				- ScreenLimitContainer.xMinScreen;
		float viewportHeightWorld = ScreenLimitContainer.yMaxScreen
				- ScreenLimitContainer.yMinScreen;
		float viewportCenterMeterProportionX = mapWidthWorld / viewportWidthWorld;
		float viewportCenterMeterProportionY = mapHeightWorld / viewportHeightWorld;

		if (!isBackground
				&& (viewportCenterMeterProportionX < 0.5f && viewportCenterMeterProportionY < 0.5f)) {
			if (showMarks && isEmpty)
				DrawEmptyTileLimits(canvas);

			if (showMarks && isEmpty && markForBuying)
				DrawMarkedTile(canvas, MapView.tileMarkForBuyingPaint);

			if (showMarks && !isEmpty)
				DrawMarkedTile(canvas, MapView.tileMarkAsBoughtPaint);
		} else if (!isBackground && isEmpty) {
			if (showMarks) {
				DrawEmptyTileLimits(canvas);

				if (markForBuying)
					DrawMarkedTile(canvas, MapView.tileMarkForBuyingPaint);
			}
		}

		else { // draw maps and background
			for (int[] rowColZoom : tilesWithLoadedImages) {
				int row = rowColZoom[0];
				int col = rowColZoom[1];
				int zoom = rowColZoom[2];
				// The list can hold tiles from several zoom levels, and each tile is placed on its
				// own level's grid. Extents include the margins: width 1000, rightMargin 24 and
				// zoom 3 give 4 columns of 256 world units each.
				int rcmax = (int) (Math.pow(2, zoom - 1));
				Bitmap image = tileImageDictionary.get(zoom)[row][col];
				
				float lowXVisible = mapLimits.xMinMap + col
						* (mapLimits.xMaxMap - mapLimits.xMinMap + rightMargin)
						/ rcmax;
				float highXVisible = mapLimits.xMinMap + (col + 1)
						* (mapLimits.xMaxMap - mapLimits.xMinMap + rightMargin) / rcmax;

				float lowYVisible = mapLimits.yMinMap + row
						* (mapLimits.yMaxMap - mapLimits.yMinMap + bottomMargin) / rcmax;
				float highYVisible = mapLimits.yMinMap
						+ (row + 1)
						* (mapLimits.yMaxMap - mapLimits.yMinMap + bottomMargin) / rcmax;
						
				// Converts world units to pixels from the screen's minimum corner; ZoomInfo.dp_dm
				// is world units per pixel.
				int xLeftTile = (int) ((lowXVisible - ScreenLimitContainer.xMinScreen)
						/ ZoomInfo.dp_dm);
				int xRightTile = (int) ((highXVisible - ScreenLimitContainer.xMinScreen)
						/ ZoomInfo.dp_dm);
				int yLeftTile = (int) ((lowYVisible - ScreenLimitContainer.yMinScreen)
						/ ZoomInfo.dp_dm);
				int yLowTile = (int) ((highYVisible - ScreenLimitContainer.yMinScreen)
						/ ZoomInfo.dp_dm);
				drawRect.set(xLeftTile, yLeftTile, xRightTile, yLowTile);

				// Tiles without a usable bitmap are skipped here.
				if (image == null || image.isRecycled())
					continue;
				
				canvas.drawBitmap(image, null, drawRect, null);
			}
		}
	}

	// Indexes the background image files and takes the maximum zoom level from
	// their names.
	public void initBackgroundMap() {

		// Runs only once, because isEmpty is false after the first call.
		if (!isEmpty)
			return;

		loadedImageFiles = new Hashtable<String, Integer>();
		File dirFiles = new File(externalFilesDir + File.separator + mapName);
		File[] directoryList = dirFiles.listFiles();
		
		int lastFreeIndex = 0;
		int numberOfZoomLevels = 0;
		for (File f : directoryList) {
			String fileName = f.getName();
			// Every file is indexed. LoadVisibleImageFiles later skips tile names that are not in
			// this index.
			loadedImageFiles.put(fileName, lastFreeIndex++);
			String[] nameParts = fileName.split("_");

			// The zoom level is the third part from the end, so "name_3_0_1.jpg" gives 3. Counting
			// from the end lets map names contain '_'. Names with fewer than four parts are
			// indexed but do not affect the maximum.
			if (nameParts.length >= 4)
				numberOfZoomLevels = Math.max(numberOfZoomLevels, Integer.parseInt(nameParts[nameParts.length - 3]));
		}

		ZoomInfo.setBackgroundMaxZoomLevel(numberOfZoomLevels);

		isEmpty = false;
		// Must follow setBackgroundMaxZoomLevel, because the tables are sized by getMaxZoomLevel.
		AllocateHashTables();

		markForBuying = false;
	}
	
	public void AllocateHashTables() {

		tileImageDictionary.clear();
		// Level i gets a square array of size 2^(i-1): levels 1 to 3 give 1x1, 2x2 and 4x4. A
		// maximum of 0 allocates nothing.
		for (int i = 1; i <= getMaxZoomLevel(); i++) {
			int rcmax = (int) Math.pow(2, i - 1);
			tileImageDictionary.put(i, new Bitmap[rcmax][rcmax]);
		}
	}

	// Computes active zoom level such that the whole map fits on the screen.
	// defaultLevel is returned if the screen or viewport size is zero.

	public static int calculateNewActiveZoomLevel(float mapWidthWorld,
			float mapHeightWorld, int defaultLevel, int minZoomAllowed,
			int maxZoomAllowed, boolean overrideTrueZoomLevel) {

		if (ScreenConstants.width == 0 || ScreenConstants.height == 0)
			return defaultLevel;

		float viewportWidthWorld = ScreenLimitContainer.xMaxScreen - ScreenLimitContainer.xMinScreen;
		float viewportHeightWorld = ScreenLimitContainer.yMaxScreen - ScreenLimitContainer.yMinScreen;

		if (viewportWidthWorld == 0 || viewportHeightWorld == 0)
			return defaultLevel;

		float viewportFactorX = mapWidthWorld / viewportWidthWorld;
		float viewportFactorY = mapHeightWorld / viewportHeightWorld;

		// The zoom is log2(screen pixels / 256 * map-to-viewport ratio) + 1, taking the larger
		// axis. Example: 1024 px wide with a map twice the viewport width gives log2(8) + 1 = 4.
		double zoomLog_X_F = Math.log(((float) ScreenConstants.width / tileSizeInPixels)
				* viewportFactorX)
				/ Math.log(2) + 1;

		double zoomLog_Y_F = Math.log(((float) ScreenConstants.height / tileSizeInPixels)
				* viewportFactorY)
				/ Math.log(2) + 1;

		double tmpZoomLevelOverlay = Math.max(zoomLog_X_F, zoomLog_Y_F);
		double dpiLevel = 0.500;

		// The offset is 0.5 up to dpi 200, falls linearly to -0.5 at dpi 400, and stays there. dpi
		// 300 gives 0.
		if (ScreenConstants.dpi >= ScreenConstants.LOWDPI) {
			dpiLevel = ((ScreenConstants.dpi <= ScreenConstants.HIGHDPI) ? (0.5 - (ScreenConstants.dpi - ScreenConstants.LOWDPI) * (1.0 / 200)) : -0.5);
		}

		if (!overrideTrueZoomLevel)
			ZoomInfo.trueZoomLevelOverlay = tmpZoomLevelOverlay + dpiLevel;

		// The result is rounded, then clamped to [minZoomAllowed, maxZoomAllowed]. If min exceeds
		// max, max wins.
		int zoomLevel = (int) Math.round(tmpZoomLevelOverlay + dpiLevel);
		int newLevel = Math.max(zoomLevel, minZoomAllowed);

		return Math.min(newLevel, maxZoomAllowed);
	}

	/**
	 * Order matters: the row and column bounds must be set before loading reads them.
	 */
	public void updateTileImages(boolean updateZoomLevel, boolean animatePan, double heading) {
		setVisibleTileRowsAndColumns(animatePan, heading);
		LoadVisibleImageFiles(updateZoomLevel, animatePan, heading);
	}

	// Return true if the given collision point is within the bounding box of
	// this map.
	public boolean ContainsPoint(float xCollisionScreen, float yCollisionScreen) {

		// Interpolates the pixel linearly across the viewport into world coordinates. Points
		// exactly on the map border count as outside.
		float xCollision = ScreenLimitContainer.xMinScreen
				+ (ScreenLimitContainer.xMaxScreen - ScreenLimitContainer.xMinScreen)
				* xCollisionScreen / ScreenConstants.width;
		float yCollision = ScreenLimitContainer.yMinScreen
				+ (ScreenLimitContainer.yMaxScreen - ScreenLimitContainer.yMinScreen)
				* yCollisionScreen / ScreenConstants.height;

		return (xCollision < mapLimits.xMaxMap
				&& xCollision > mapLimits.xMinMap
				&& yCollision > mapLimits.yMinMap && yCollision < mapLimits.yMaxMap);
	}

	public void setMark() {
		markForBuying = true;
	}

	public void clearMark() {
		markForBuying = false;
	}

	public void toggleMark() {
		markForBuying = !markForBuying;
	}

	// Mark a map that has been bought.
	
	public void markMapAsBought() {
		// determine that we have not been bought already
		if (!isEmpty)
			return;
		// isEmpty must be false first, because findMaxZoomLevel returns early for empty maps. The
		// level must also be known before the tables are allocated.
		isEmpty = false;
		findMaxZoomLevel();
		AllocateHashTables();
		markForBuying = false;
	}

	// Recycles and clears all loaded tile bitmaps.
	public void clearAllLoadedImageFiles() {
		// Only bitmaps listed in tilesWithLoadedImages are recycled. The list is then emptied.
		for (int[] indexList : tilesWithLoadedImages) {
			int row = indexList[0];
			int col = indexList[1];
			int zoom = indexList[2];
			if (tileImageDictionary.get(zoom)[row][col] != null
					&& !tileImageDictionary.get(zoom)[row][col].isRecycled()) {
				tileImageDictionary.get(zoom)[row][col].recycle();
				tileImageDictionary.get(zoom)[row][col] = null;
			}
		}
		tilesWithLoadedImages.clear();
	}
	
	// Draws the boundaries of an empty map (map with no images).
	private void DrawEmptyTileLimits(Canvas canvas) {

		int xLeftTile = (int) ((mapLimits.xMinMap - ScreenLimitContainer.xMinScreen) / ZoomInfo.dp_dm);
		int yLeftTile = (int) ((mapLimits.yMinMap - ScreenLimitContainer.yMinScreen) / ZoomInfo.dp_dm);
		int xRightTile = (int) ((mapLimits.xMaxMap - ScreenLimitContainer.xMinScreen) / ZoomInfo.dp_dm);
		int yRightTile = (int) ((mapLimits.yMaxMap - ScreenLimitContainer.yMinScreen) / ZoomInfo.dp_dm);
		canvas.drawRect(xLeftTile, yLeftTile, xRightTile, yRightTile, MapView.tileLimitPaint);
	}

	// Draws the map tile area with the given mark paint
	
	private void DrawMarkedTile(Canvas canvas, Paint tileMarkPaint) {

		int xLeftTile = (int) ((mapLimits.xMinMap - ScreenLimitContainer.xMinScreen) / ZoomInfo.dp_dm);
		int xRightTile = (int) ((mapLimits.xMaxMap - ScreenLimitContainer.xMinScreen) / ZoomInfo.dp_dm);
		int yLeftTile = (int) ((mapLimits.yMinMap - ScreenLimitContainer.yMinScreen) / ZoomInfo.dp_dm);
		int yRightTile = (int) ((mapLimits.yMaxMap - ScreenLimitContainer.yMinScreen) / ZoomInfo.dp_dm);
		canvas.drawRect(xLeftTile, yLeftTile, xRightTile, yRightTile, tileMarkPaint);
	}

	// Gives the needed image tile rows & columns.
	private void setVisibleTileRowsAndColumns(boolean animatePan, double heading) {

		if (!IsVisible(animatePan, heading))
			return;

		double lowX, highX, lowY, highY;

		lowX = ScreenLimitContainer.xMinScreen;
		highX = ScreenLimitContainer.xMaxScreen;
		lowY = ScreenLimitContainer.yMinScreen;
		highY = ScreenLimitContainer.yMaxScreen;

		// if map is rotated, calculate bb through rotation
		if (animatePan) {

			double xDiff = highX - lowX;
			double yDiff = highY - lowY;
			double xDiff2 = 0.5 * xDiff;
			double yDiff2 = 0.5 * yDiff;
			double xCenter = 0.5 * (lowX + highX);
			double yCenter = 0.5 * (lowY + highY);
			// Converts degrees to radians. The half extents are the larger projections of the two
			// rotated corner vectors, so at 90 degrees width and height swap, and at 45 degrees
			// the box grows.
			double headingRadians = 0.017453292519943295 * heading;

			double xExtMax = Math.max(
					Math.abs(Math.cos(headingRadians) * xDiff2
							- Math.sin(headingRadians) * yDiff2),
					Math.abs(Math.cos(headingRadians) * -xDiff2
							- Math.sin(headingRadians) * yDiff2));

			double yExtMax = Math
					.max(Math.abs(Math.sin(headingRadians) * xDiff2
							+ Math.cos(headingRadians) * yDiff2), Math
							.abs(Math.sin(headingRadians) * -xDiff2
									+ Math.cos(headingRadians) * yDiff2));

			lowX = xCenter - xExtMax;
			highX = xCenter + xExtMax;
			lowY = yCenter - yExtMax;
			highY = yCenter + yExtMax;
		}

		int rcmax = (int) Math.pow(2, getActiveZoomLevel() - 1);

		double xDiffTile = (mapLimits.xMaxMap - mapLimits.xMinMap + rightMargin) / rcmax; // tile size in world units
		double yDiffTile = (mapLimits.yMaxMap - mapLimits.yMinMap + bottomMargin) / rcmax;

		// Viewports left of or below the map give negative indices. All four bounds are clamped to
		// [0, rcmax-1].
		cmin = (int) Math.floor((lowX - mapLimits.xMinMap) / xDiffTile);
		cmax = (int) Math.floor((highX - mapLimits.xMinMap) / xDiffTile);

		// Move up in image from (0, 0)
		rmin = (int) Math.floor((lowY - mapLimits.yMinMap) / yDiffTile);
		rmax = (int) Math.floor((highY - mapLimits.yMinMap) / yDiffTile);

		cmin = Math.max(cmin, 0);
		cmin = Math.min(cmin, rcmax - 1);
		cmax = Math.max(cmax, 0);
		cmax = Math.min(cmax, rcmax - 1);

		rmin = Math.max(rmin, 0);
		rmin = Math.min(rmin, rcmax - 1);
		rmax = Math.max(rmax, 0);
		rmax = Math.min(rmax, rcmax - 1);
	}

	// Loads only the visible tiles.

	private void LoadVisibleImageFiles(boolean useTrueLevel, boolean animatePan, double heading) {

		if (isEmpty || !IsVisible(animatePan, heading))
			return;

		int activeZoomLevel = getActiveZoomLevel();
		int stepSize = 1;

		if (useTrueLevel) {
			// With useTrueLevel a coarser level is loaded: two below active for background maps,
			// or trueZoomLevelOverlay - 0.5 truncated for overlays, capped at the maximum and kept
			// at least 1. stepSize maps active-level bounds onto that grid: active 5 and loaded 3
			// give step 4, so rows 8..13 become 2..3.
			activeZoomLevel = Math
					.min((int) (isBackground ? getActiveZoomLevel() - ZoomInfo.zOffsetBackground
							: ZoomInfo.trueZoomLevelOverlay - ZoomInfo.zOffsetOverlay),
							getMaxZoomLevel());
			activeZoomLevel = Math.max(activeZoomLevel, ZoomInfo.minZoomLevel);
			stepSize = (int) Math
					.pow(2, getActiveZoomLevel() - activeZoomLevel);

			stepSize = Math.max(stepSize, 1);
		}

		int rmin2 = rmin / stepSize;
		int cmin2 = cmin / stepSize;
		int rmax2 = rmax / stepSize;
		int cmax2 = cmax / stepSize;

		// Levels without an allocated array load nothing.
		if (tileImageDictionary.get(activeZoomLevel) == null)
			return;

		for (int r = rmin2; r <= rmax2; r++)
			for (int c = cmin2; c <= cmax2; c++) {

				if ((tileImageDictionary.get(activeZoomLevel)[r][c] == null)
						|| tileImageDictionary.get(activeZoomLevel)[r][c]
								.isRecycled()) {

					String fileName = 
					mapName + "_"
							+ Integer.toString(activeZoomLevel) + "_"
							+ Integer.toString(r) + "_" + Integer.toString(c)
							+ ".jpg";
					
					// Only initBackgroundMap fills the index. With an empty index every tile name
					// is tried.
					if (loadedImageFiles.size() != 0 && 
							!loadedImageFiles.containsKey(fileName)) 
							continue;
	
					
					Bitmap image = BitmapFactory.decodeFile(externalFilesDir 	+ File.separator 
											+ mapName + File.separator + fileName);
	
					tileImageDictionary.get(activeZoomLevel)[r][c] = image;
					// A tile that could not be decoded is tried again on the next update, so it is
					// recorded only once decoded.
					if (image != null)
						tilesWithLoadedImages.add(new int[] { r, c, activeZoomLevel });
				}
			}
		
		if (useTrueLevel) // now relying on trueZoom Level...
			Collections.sort(tilesWithLoadedImages, new Comparator<int[]>() {
				@Override
				public int compare(int[] a, int[] b) {
					// Ascending zoom makes Draw paint coarse tiles first, with finer tiles drawn
					// over them.
					return a[2] - b[2];
				}
			});
	}

	// Returns true if this map is visible at the moment on screen.
	private boolean IsVisible(boolean animatePan, double heading) {

		double lowX = ScreenLimitContainer.xMinScreen;
		double highX = ScreenLimitContainer.xMaxScreen;
		double lowY = ScreenLimitContainer.yMinScreen;
		double highY = ScreenLimitContainer.yMaxScreen;

		double xDiff = highX - lowX;
		double yDiff = highY - lowY;
		double xDiff2 = 0.5 * xDiff;
		double yDiff2 = 0.5 * yDiff;
		double xCenter = 0.5 * (lowX + highX);
		double yCenter = 0.5 * (lowY + highY);

		// if map is rotated, calculate bb through rotation
		if (animatePan) {
			double headingRadians = 0.017453292519943295 * heading;

			double xExtMax = Math.max(
					Math.abs(Math.cos(headingRadians) * xDiff2
							- Math.sin(headingRadians) * yDiff2),
					Math.abs(Math.cos(headingRadians) * -xDiff2
							- Math.sin(headingRadians) * yDiff2));

			double yExtMax = Math
					.max(Math.abs(Math.sin(headingRadians) * xDiff2
							+ Math.cos(headingRadians) * yDiff2), Math
							.abs(Math.sin(headingRadians) * -xDiff2
									+ Math.cos(headingRadians) * yDiff2));

			lowX = xCenter - xExtMax;
			highX = xCenter + xExtMax;
			lowY = yCenter - yExtMax;
			highY = yCenter + yExtMax;
		}

		// A map is hidden only when it lies wholly beyond one side of the viewport box, which may
		// be rotated. Any overlap counts as visible.
		if (mapLimits.xMinMap < lowX && mapLimits.xMaxMap < lowX)
			return false;
		if (mapLimits.xMinMap > highX && mapLimits.xMaxMap > highX)
			return false;

		if (mapLimits.yMinMap < lowY && mapLimits.yMaxMap < lowY)
			return false;
		if (mapLimits.yMaxMap > highY && mapLimits.yMinMap > highY)
			return false;
		return true;
	}

	// Finds the maximum zoom level by probing for the first tile file of each level.
	private void findMaxZoomLevel() {

		if (isEmpty)
			return;

		maxZoomLevel = 1;
		// Probes name_1_0_0.jpg, name_2_0_0.jpg and so on until one is missing; the level before
		// it is the maximum. If level 1 is absent the result is 0.
		while (true) {
			String path = externalFilesDir + File.separator + mapName
					+ File.separator;
			String searchFileName = mapName + "_"
					+ Integer.toString(maxZoomLevel) + "_"
					+ Integer.toString(0) + "_" + Integer.toString(0) + ".jpg";

			File searchFile = new File(path + searchFileName);
			if (searchFile.exists()) {
				maxZoomLevel++;
			} else {
				maxZoomLevel--;
				break;
			}
		}
	}
}
