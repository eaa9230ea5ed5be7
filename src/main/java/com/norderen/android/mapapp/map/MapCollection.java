package com.norderen.android.mapapp.map;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.purchase.data.Country;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;

/**
 * Singleton holding the background map, the overlay maps and the overlay search tree. The getters
 * return null until initialize() has finished.
 */
public class MapCollection {
	private static final String TAG = "MapCollection";
	private static final MapCollection INSTANCE = new MapCollection();
	private boolean initialized = false;
	private MapAppLogger _logger;

	private Hashtable<Integer, Map> overlayMaps;
	private Map backgroundMap;
	private KDtree overlayMapSearchTree;

	private static String mapLimitPath;
	private static String mapTilesPath;
	private static String KDTreePath;

	private static final float baseSize = 25000f; // max units represented by
													// each tile level 0

	private MapCollection() { }

	public boolean isInitialized() {
		if (!initialized || backgroundMap == null
				|| overlayMaps == null || overlayMaps.size() <= 0)
			return false;
		else
			return true;
	}

	public static MapCollection getInstance() {
		return INSTANCE;
	}

	public Map getBackgroundMap() {
		if (!initialized)
			return null;
		return backgroundMap;
	}

	public Hashtable<Integer, Map> getOverlayMaps() {
		if (!initialized)
			return null;
		return overlayMaps;
	}

	public KDtree getOverlayMapSearchTree() {
		if (!initialized)
			return null;
		return overlayMapSearchTree;
	}

	/**
	 * Set up background map settings. Pick a square number of tiles that covers
	 * the whole map based on the zoom level and create a quadratic tile index.
	 * The transformation from the grid system coordinates to the quadratic
	 * system should be done using shifts of units (in meters).
	 */
	public void initialize(Context context, Country country) {
		// Initialize logger
		_logger = new MapAppLogger();
		_logger.logInfo(TAG,"Initialize started");
		
		// Cleared before the rebuild so the getters return null while the fields are being
		// replaced.
		initialized = false;
		this.clear();

		// Set paths variables
		mapLimitPath = country.getMapsFile(Globals.APP_PATH).getAbsolutePath();
		KDTreePath =  country.getKDTreeFile(Globals.APP_PATH).getAbsolutePath();
		mapTilesPath = context.getExternalFilesDir(null).toString();

		// Initialize overlay map hashtable
		overlayMaps = new Hashtable<>();

		// Read maps.txt file to set up submaps
		setupSubmaps();
		// Read tree.txt file to set up search tree for submap
		setupSearchTreeFromFile();

		// Data initializing completed
		_logger.logInfo(TAG,"Initialize completed");
		// Set only after both files have been read. A read failure is recorded rather than thrown,
		// so this can be reached with no maps built.
		initialized = true;
	}

	/**
	 * Read maps.txt file to set up submaps
	 */
	private void setupSubmaps() {
		// Get file string
		String fileString = "";
		StringBuffer buf = new StringBuffer(0);
		try {
			// open the mapLimitFilePath
			URL url = new File(mapLimitPath).toURI().toURL();
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String temp;
			while ((temp = br.readLine()) != null) {
				buf.append(temp.trim());
				buf.append("\n");
			} // get a String from the above data format

			fileString = buf.toString();
			br.close();
		} catch (IOException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		// If reading failed, fileString is empty and splits into one empty line. That line has
		// fewer than six fields and is skipped, so no maps are created.
		String[] fileByLine = fileString.split("\\n");
		MapLimitContainer _mapLimitContainer;
		int counter = 1;
		float height = -1, maxSizeX, maxSizeY;
		// each line
		for (String line : fileByLine) {
			// A line must have exactly six "_"-separated fields. Field 0 carries a three-character
			// prefix before the UTM zone. Fields 2-5 carry a one-character prefix before a value
			// that is scaled by 1000.
			String[] fileByElements = line.split("_");
			// if line.trim().startsWith("//")
			// | fileByElements.length != 6 -> skip line
			if (line.trim().startsWith("//") | fileByElements.length != 6) {
				continue;
			}
			// data
			String mapName = line.trim();
			int utmZone = Integer.parseInt(fileByElements[0].substring(3));
			float xmin = Float.parseFloat(fileByElements[2].substring(1)) * 1000;
			float xmax = Float.parseFloat(fileByElements[3].substring(1)) * 1000;
			float ymin = Float.parseFloat(fileByElements[4].substring(1)) * 1000;
			float ymax = Float.parseFloat(fileByElements[5].substring(1)) * 1000;

			// The first line that parses becomes the background map. Every later line becomes an
			// overlay and reuses its height, so the background line must come first in the file.
			boolean isBackGroundMap = true;
			// background map
			if (backgroundMap == null) {
				/* Squared map */
				if (utmZone != 30) {
					// For example, xmin 0 and xmax 300000 give xlength 12, and log2(12) ≈ 3.58
					// rounds up to 4. The side is then 25000 * 16 = 400000, so maxSizeX = 400000.
					float xlength = (xmax - xmin) / baseSize;
					float ylength = (ymax - ymin) / baseSize;
					int mapSizeUnit = Math.max(
							(int) Math.ceil(Math.log(xlength) / Math.log(2)),
							(int) Math.ceil(Math.log(ylength) / Math.log(2)));
					maxSizeX = (float) (xmin + baseSize * Math.pow(2, mapSizeUnit));
					maxSizeY = (float) (ymax - baseSize * Math.pow(2, mapSizeUnit));
					
					/* Not squared map */
				} else {
					float lengthX = xmax - xmin;
					float lengthY = ymax - ymin;
					maxSizeX = xmin + Math.max(lengthX, lengthY);
					maxSizeY = ymax - Math.max(lengthX, lengthY);
				}
				// The flip y' = height - y swaps ymin and ymax, so the limits below stay ordered
				// min < max.
				height = ymin + ymax;

				/* MapLimitContainer */
				_mapLimitContainer = new MapLimitContainer(xmin,
						xmax, height - ymax,
						height - ymin);
				/* Set shiftX, shiftY */
				int shiftx = (int) (maxSizeX - xmax);
				int shifty = (int) (ymin - maxSizeY);
				/* Set background map */
				backgroundMap = new Map(mapName, utmZone, isBackGroundMap,
						mapTilesPath, shiftx, shifty, _mapLimitContainer);

				// overlay maps
			} else {
				/* Create new map and save it in hashtable */
				_mapLimitContainer = new MapLimitContainer(xmin,
						xmax, height - ymax,
						height - ymin);
				Map map = new Map(mapName, utmZone, false,
						mapTilesPath, 0, 0, _mapLimitContainer);
				// Overlay keys start at 1 and follow file order. The counter advances only on
				// overlay lines.
				overlayMaps.put(counter, map);
				ZoomInfo.setOverlayMaxZoomLevel(6);
				counter++;
			}
		}
	}

	/**
	 * Read tree.txt file to set up search tree for submap
	 */
	private void setupSearchTreeFromFile() {
		// Get file string
		String fileString = "";
		StringBuffer buf = new StringBuffer(0);
		try {
			// open the KDTreePath
			URL url = new File(KDTreePath).toURI().toURL();

			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String temp;
			while ((temp = br.readLine()) != null) {
				buf.append(temp);
				buf.append("\n");
			} // get a String from the above data format

			fileString = buf.toString();
			br.close();
		} catch (IOException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		String[] fileByLine = fileString.split("\\n");

		// calculate search tree
		overlayMapSearchTree = new KDtree(fileByLine,
				new int[] { 0 }, 0);
	}

	/**
	 * The overlay table instance is kept and only emptied. The background map and tree are
	 * dropped.
	 */
	public void clear() {
		if (overlayMaps != null)
			overlayMaps.clear();

		if (backgroundMap != null)
			backgroundMap = null;

		if (overlayMapSearchTree != null)
			overlayMapSearchTree = null;
	}
}
