/*
 * Draws a scrollable, zoomable and optionally rotatable map on a custom Android view, and converts
 * between latitude/longitude, map grid coordinates and screen pixels. The visible window is kept
 * as map-space limits in ScreenLimitContainer, and the map distance per pixel is kept in
 * ZoomInfo.dp_dm. Translate and Scale update both, and every drawing and hit-testing method reads
 * them back. Gestures and sensors call the public methods, which change state and call Redraw,
 * which loads tiles and invalidates the view. onDraw then paints the layers in a fixed order: map
 * and markers inside a rotated canvas, then the compass, scale ruler and crosshairs. Waypoints,
 * paths, group members and the GPS fix are read from shared singletons and projected the same way.
 * The crosshair pass also pushes the screen-centre coordinates into the info pane.
 */
package com.norderen.android.mapapp.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.PathLogState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.infopane.InfoPaneViewModel;
import com.norderen.android.mapapp.map.MapPath.PathType;
import com.norderen.android.mapapp.purchase.datacontract.GroupCoordinate;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class MapView extends View
{
	/////////////////
    // Fields
    /////////////////
	
    // Define paint objects
    private static Paint scaleRulerPaint = new Paint();
    /**
     * Paints are static, so every MapView instance shares them. setupPaintObjects reconfigures
     * them from the current dpi each time a view is constructed, and draw methods that change a
     * paint's alpha must set it back before the paint is reused.
     */
    private static Paint cursorPaint = new Paint();
    private static Paint compassNorthPaint = new Paint();
    private static Paint compassSouthPaint = new Paint();
    private static Paint compassStrokePaint = new Paint();
    private static Paint gpsPaint = new Paint();
    private static Paint groupGPSPaint = new Paint();
    private static Paint waypointPaint = new Paint();
    private static Paint printRectanglePaint = new Paint();
    private static Paint pathPaint = new Paint();
    private static Paint pathGapPaint = new Paint();
    private static Paint pathStartPaint = new Paint();
    private static Paint pathEndPaint = new Paint();
    private static Paint measurePaint = new Paint();
    private static Paint measureEndPaint = new Paint();
    private static Paint measurePaintText = new Paint();

    /**
     * Alpha value, out of 255, used for translucent halos, selected items and marked tiles; 100
     * gives a paint roughly 39% opacity.
     */
    private static int transparencyValue = 100;

    /**
     * Public so tile drawing outside this view can outline tiles and shade them as marked for
     * buying or bought with the same colours and alpha.
     */
    public static Paint tileLimitPaint = new Paint();
    public static Paint tileMarkForBuyingPaint = new Paint();
    public static Paint tileMarkAsBoughtPaint = new Paint();
       
    // Stuff to handle lines and gaps in the drawing of path lines
	public static DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 30}, 0);
    
    /**
     * Set only by setGridVisibility from the current zoom. Overlay maps are searched and drawn
     * only while it is true, and allowGridDrawing is the separate user switch for outlines.
     */
    private boolean showGrid;
    
    // GPS
    private double latGPS;
    /**
     * Last received fix in degrees, kept raw so goToPosition() and shareMyLocationAndOrientation
     * can reuse it.
     */
    private double longGPS;
    private float xGPS;
    private float yGPS;
    /**
     * Formats degrees with four decimals for the crosshair read-out, e.g. 59.33258 becomes
     * "59.3326".
     */
    DecimalFormat GPSformat = new DecimalFormat("#.0000");
    
    // Screen values upon restoring state
    private float xRestore;
    /**
     * Pending restore values set by setScreenCenterX/Y and setScaleFactor. RestoreState uses 0 in
     * sRestore as the "nothing pending" sentinel and zeroes all three after applying them.
     */
    private float yRestore;
    private float sRestore;
    
    /**
     * Filled by DrawCrosshairs on each draw while crosshairs are shown, so the getters below
     * return the centre as of the last such draw rather than a fresh computation.
     */
    private double[] screenCenterLatLong = new double[2];
    
    // Visible decorations
    private boolean showCompass  = true;
    private boolean showCrosshairs = true;
    
    private boolean showPosition = true;
    private boolean followPosition = false;
    
    // Manual compass rotation when application is not following the compass automatically
    private boolean followCompass = false;
    private boolean allowManualRotation = false;
    /**
     * Result of the vector low-pass filter in setCompassBearing; atan2 keeps it in the range -180
     * to 180 degrees.
     */
    private float compassBearing = 0.0f;  // filtered compass bearing in degrees
    private float manualRotation = 0.0f;  // value computed while rotating the map manually  
    
    private Path compassArrowGPS = new Path();
    private Path compassArrow = new Path();   
    
    private InfoPaneViewModel infoPane;
    
    // Group members
    private List<GroupCoordinate> groupMemberInfo = new ArrayList<GroupCoordinate>();  	
    
    // Coordinate system for display 
	private CoordinateTransforms.AllCoordinateSystems coordinateSystem = CoordinateTransforms.AllCoordinateSystems.WGS84;
	
    /**
     * Weight of each new compass reading in the filter; 0.05 means a new reading moves the bearing
     * only about 5% of the way toward itself.
     */
    private double compassDamping = 0.05;
    
    private float minScaleFactor = 1.0f;
    private float scaleFactor = 1.0f;
    private boolean clear = false;
    
    // Determines when to draw the outline that represents a tile
    // If SizePixels < this limit, displaying the outline will not be allowed.
    private float overlayMapSizeOutlineDrawLimit = 10.0f; 
    // Determines if the outline of the tiles should be drawn or not
    private boolean allowGridDrawing = true;
    
    // Lets us find which map we have pressed on
    private Hashtable<String, Integer> overlayMapNamesToIndexes = new Hashtable<String, Integer>();
    
    // Overlay maps that are currently in memory
    private Hashtable<Integer, Integer> overlayMapsWithLoadedTiles = new Hashtable<Integer, Integer>();
    
    // Overlay maps inside the current view; rebuilt on each redraw
    private List<Integer> visibleOverlayMaps = new ArrayList<Integer>();
    
    // Defines a radius around the cursor when we are searching for waypoints and paths to be selected
    private float searchRadius = 5.0f;
    
    // Determines if waypoint markers are visible.
    private boolean showWaypoints = true;
    
    // Determines if paths are visible.
    private boolean showPaths = true;
    
    // Determines if measured paths are visible. 
    private boolean showMeasuredPaths = true;
    
    // Determines the tolerance of position accuracy when collecting points for a recorded path.
    // Path locations with worse accuracy are omitted.
    private double pathLocationAccuracyTol = 30.0;
    
    // Controls if measurements are taken or not
    private boolean measure = false;
    
    // Length of the measured path (in meters)
    private double measuredDistance = 0.0;
    
    /**
     * Radius of the end circle of the path being measured, and of its touch target, in
     * millimetres; multiplied by dpi/25 to get pixels.
     */
    private double measuredDistCircleRadius = 3.0; // In mm on the actual screen. dpi correction added.
    
    // Tolerance to use when compressing the points defining a path
    private double compressionTol = 5.0;  // In meters
    
    // Controls how frequent the little circles are drawn along a measured path.
    private double editMarkerDist = 10.0;      // In mm on the actual screen. dpi correction added.
    /**
     * Radius in millimetres of the small edit marker circles drawn along a measured path.
     */
    private double editMarkerRadius = 1.5;
    
    // Path editing
    private boolean isEditing = false;
    
    // Map print parameters
    private boolean showMapPrintRectangle;

    // Size of the printed/exported area in map units
	private float widthMapPrint;  
    /**
     * Print area size in map units, set by setMapPrintRectangleCoordinates: 41000 by 28000 for
     * landscape, swapped for portrait, and doubled for the large scale.
     */
    private float heightMapPrint;
    
    // Coordinates of center point when printing/exporting maps
    private float xcMapPrint; 
    /**
     * Centre of the print rectangle in map space. A value of 0 in both counts as "not yet placed"
     * and triggers centring on the screen.
     */
    private float ycMapPrint;
    
    /**
     * Read by callers deciding whether touches should move the print rectangle;
     * setShowMapPrintRectangle sets it without redrawing.
     */
    public boolean getShowMapPrintRectangle() { return this.showMapPrintRectangle; }
    
    /**
     * Orientation of the print area; getPrintType maps it to the page names returned there.
     */
    public enum PrintOrientationEnum { Landscape, Portrait};  // Page orientation
    /**
     * getPrintScale maps Small to a 1:50000 denominator and Large to 1:100000.
     */
    public enum PrintScaleEnum { Small, Large };  // 50K or 100K
    
    /**
     * Last orientation and scale applied, reused when setMapPrintRectangleCoordinates receives
     * null for either.
     */
    private PrintOrientationEnum printOrientation = PrintOrientationEnum.Landscape;
    private PrintScaleEnum printScale = PrintScaleEnum.Small;
    
    /**
     * Bounds of the background map in map space. Translate, Scale and most coordinate conversions
     * clamp against it, and it stays null when no maps were loaded at construction, which many
     * methods check before doing anything.
     */
    private MapLimitContainer backgroundMapLimits;
    
    /**
     * Width of the narrowest overlay map, capped at the background width. It drives zoom-level
     * choice, grid visibility, the overlay search margin and the zoom-in rule of goToPosition.
     */
    private float overlayMinMapWidth;
        
    /**
     * Path being built by the measuring tool. It is replaced on each startMeasurement and kept
     * after endMeasurement so serializeMeasuredPath can still save it.
     */
    MapPath measurementPath;
    
    /////////////////
    // Constructor
    /////////////////
    public MapView(Context context, AttributeSet attrs)
    {
	    	// The view is created from layout XML, so this two-argument constructor is the one
	    	// used.
	    	super(context, attrs);
	    	
	    	visibleOverlayMaps = new ArrayList<Integer>();
	    	
	 	    DisplayMetrics metrics = getResources().getDisplayMetrics(); 
	 	    // Screen density must be stored before setupPaintObjects, because every stroke width
	 	    // and text size there is derived from ScreenConstants.dpi.
	 	    ScreenConstants.dpi = metrics.densityDpi;
	 	   
	 	    setupPaintObjects();
	 	    // Map-dependent setup runs only when all three map sources exist; otherwise
	 	    // backgroundMapLimits stays null and the sizing, moving and GPS methods return early.
	 	    if (getBackgroundMap() != null && getOverlayMaps() != null && getOverlayMapSearchTree() != null) {
	 	        
	 	        backgroundMapLimits = getBackgroundMap().getMapLimits();
	 	       
	 	        // Start from the background map width
	 	        overlayMinMapWidth = backgroundMapLimits.xMaxMap - backgroundMapLimits.xMinMap;
	 
	 	        // Get the min map width
	 	        for (Integer index : getOverlayMaps().keySet()) {
	 	            // Registers each overlay name against its index so markBoughtMaps can find
	 	            // maps by name, and narrows overlayMinMapWidth to the smallest overlay width.
	 	            Map map = getOverlayMaps().get(index);
	 	            overlayMapNamesToIndexes.put(map.getMapName(), index);
	 	            overlayMinMapWidth = Math.min(overlayMinMapWidth, map.getWidth());
	 	        }
	
    			// Projects the already-known group members into map coordinates so
    			// DrawGroupMembers can draw them on the first frame.
    			processGroupMemberPositionUpdates(IndividualCollection.getInstance().getIndividuals());
        }    		
    }
     
    /**
     * Centre of the visible window in map units, used for instance as the default print rectangle
     * centre.
     */
    public float getScreenCenterX() { return (ScreenLimitContainer.xMinScreen + ScreenLimitContainer.xMaxScreen)/2.0f; }

    public float getScreenCenterY() { return (ScreenLimitContainer.yMinScreen + ScreenLimitContainer.yMaxScreen)/2.0f; }
    
    /**
     * Reads the latitude written by DrawCrosshairs; 0.0 is returned if the array is absent or
     * malformed.
     */
    public double getScreenCenterLat() {
    		if (screenCenterLatLong != null && screenCenterLatLong.length == 2)
    			return screenCenterLatLong[0];
    		else
    			return 0.0;
    }
    
    /**
     * Longitude counterpart of getScreenCenterLat, with the same 0.0 fallback.
     */
    public double getScreenCenterLong() {
		if (screenCenterLatLong != null && screenCenterLatLong.length == 2)
			return screenCenterLatLong[1];
		else
			return 0.0;
    }
    
	public CoordinateTransforms.AllCoordinateSystems getCoordinateSystem() {
		return coordinateSystem;
	}

    public double getGPSLat() { return latGPS; }
    
    public double getGPSLong() { return longGPS; }
    
    public float getScaleFactor() { return scaleFactor; }
    
    public boolean getPositionVisibility() { return showPosition; }
    
    public boolean getPositionFollow() { return followPosition; } 
    
    public boolean getCompassFollow() { return followCompass; } 
    
    public boolean getAllowManualRotation() { return allowManualRotation; } 
    
    /**
     * True when either rotation mode is on. onDraw, Translate, Scale and every touch handler use
     * it to decide whether to rotate or unrotate coordinates.
     */
    public boolean canRotate() { 
    		return allowManualRotation || followCompass;
    }
    
    public boolean getCrosshairsVisibility() { return showCrosshairs; } 

    public boolean getCompassVisibility() { return showCompass; } 
    
    public boolean getGridVisibility() { return this.allowGridDrawing; }
    
    public boolean getWaypointVisibility() { return showWaypoints; }

    public boolean getPathVisibility() { return showPaths; }

	public boolean getMeasuredPathVisibility() { return showMeasuredPaths; }
	
	public double getCompassBearing() { return compassBearing; }
	
	/**
	 * Combines both rotation modes in degrees: the manual angle counts with a negative sign and
	 * the filtered compass bearing is added. For example, manual 30 and bearing 45 with both
	 * enabled give -30 + 45 = 15.
	 */
	public double getRotationAngle() 
	{
		double deg = 0.0;
		
		if ( allowManualRotation )
			deg = -manualRotation;
		
		if ( followCompass )
			deg += compassBearing;
		
		return deg;
	}
	
	/////////////////
    // Setters
    /////////////////
	public void setCoordinateSystem(String system)
	{
		// valueOf throws IllegalArgumentException for unknown names, and the catch falls back to
		// WGS84 without redrawing.
		try {
			this.coordinateSystem = CoordinateTransforms.AllCoordinateSystems.valueOf(system);
			Redraw();
		} 
		catch(Exception ex) {
			this.coordinateSystem = CoordinateTransforms.AllCoordinateSystems.WGS84;
		}
	}
	
    public void setGridVisibility (boolean isVisible)
    {
		// Stores only the user switch; isGridVisible also requires the zoom-dependent showGrid.
		this.allowGridDrawing = isVisible;
		Redraw();
    }
    
    public void setPositionVisibility (boolean isVisible) 
    { 
        showPosition = isVisible; 
        Redraw();
    }
    
    public void setPositionFollow (boolean isVisible) 
    { 
        // Turning following on also forces the position marker visible; turning it off leaves
        // showPosition unchanged.
        followPosition = isVisible; 
        if ( isVisible )  // Following the position requires the position marker to be visible
     	   showPosition = true;
        Redraw();
    }
    
    
    public void setCompassFollow (boolean follow)
    {
    		// The bearing itself keeps arriving through setCompassBearing; this flag only decides
    		// whether getRotationAngle adds it.
    		this.followCompass = follow;   // When following, use the compass bearing to set the angle
	    	Redraw();
    }
    
    public void setAllowManualRotation (boolean allow)
    {
	    	// Enabling or disabling manual rotation always starts again from 0 degrees, which also
	    	// discards any angle accumulated by addManualRotation.
	    	this.manualRotation = 0.0f;    // Set default rotation angle
	    	this.allowManualRotation = allow;      
	    	Redraw();
    }
    
    public void setCrosshairsVisibility (boolean isVisible) 
    { 
        showCrosshairs = isVisible; 
        // With crosshairs hidden, DrawCrosshairs returns early and would never overwrite the old
        // read-out, so the pane is blanked here.
        if (!isVisible){
        		updateInfoPaneCoordinates("", "");
        }
        Redraw();
    }
    
    public void setCompassVisibility (boolean isVisible) 
    { 
        showCompass = isVisible; 
        Redraw();
    }
    
    public void setWaypointVisibility (boolean isVisible) 
    { 
    		showWaypoints = isVisible; 
    		Redraw();
    }
    
    public void setPathVisibility (boolean isVisible) 
    { 
        showPaths = isVisible; 
        Redraw();
    }
    
    public void setMeasuredPathVisibility (boolean isVisible) 
    { 
        showMeasuredPaths = isVisible; 
        Redraw();
    }
   
    public void setShowMapPrintRectangle (boolean isVisible) 
    { 
        // No redraw here; the rectangle appears or disappears on the next Redraw or invalidate.
        showMapPrintRectangle = isVisible; 
    }
	
    public void resetPathEdit ()
    {
    		// Makes the next addPointToMeasuredPath append a point instead of moving the
    		// previously selected edit point.
    		this.isEditing = false;
    }
    
    public void displayPathLoggingInfoPane () {
		// A path that is being logged or is paused takes priority over a selected saved path; if
		// neither applies the pane is left unchanged.
		if ((ApplicationState.getInstance().getPathLogState() == PathLogState.LOGGING ||
			ApplicationState.getInstance().getPathLogState() == PathLogState.PAUSED) &&
			PathCollection.getInstance().getLoggingPath() != null) {
			
			updateInfoPaneLogging();
		} else if (PathCollection.getInstance().isPathSelected()) {
			updateInfoPane();
		}
    }
    
    // Stored values are restored in RestoreState(); invalid values are reset to 0
    public void setScreenCenterX (float x)
    {
    		// Accepts only values strictly inside the background map width. Anything else, NaN
    		// included, is stored as 0, which RestoreState treats as the left edge.
    		// backgroundMapLimits must already be set, or this throws.
    		if (!Float.isNaN(x) && !(x <= backgroundMapLimits.xMinMap) && !(x >= backgroundMapLimits.xMaxMap))
    			xRestore = x;
    		else
    			xRestore = 0.0f;
    }
    
    public void setScreenCenterY (float y)
    {
    		// Same rule as setScreenCenterX but against the map's vertical range.
    		if (!Float.isNaN(y) && !(y <= backgroundMapLimits.yMinMap) && !(y >= backgroundMapLimits.yMaxMap))
    			yRestore = y;
    		else
    			yRestore = 0.0f;
    }
    
    public void setScaleFactor (float s)
    {
    		// Rejects NaN, Float.MAX_VALUE and anything below minScaleFactor by storing 0, which
    		// makes RestoreState skip the whole restore.
    		if (!Float.isNaN(s) && s != Float.MAX_VALUE && !(s < minScaleFactor))
    			sRestore = s;
    		else
    			sRestore = 0.0f;
    }
    
    public void setCompassBearing (float bearing)
    {
    		// Low-pass filter the bearing using unit vectors to handle the wrap-around of angles
    		double theta = bearing*Math.PI/180.0;
    		// Angles are averaged as unit vectors so the wrap at 0/360 does not pull the result
    		// the long way round. For example, previous 350 and new 10 give x ≈ 0.985 and y ≈
    		// -0.156, hence about -9 (that is, 351) degrees, whereas a plain weighted average
    		// would give 333.
    		double thetaPrev = compassBearing*Math.PI/180.0;
    		double x = compassDamping*Math.cos(theta) + (1.0 - compassDamping)*Math.cos(thetaPrev);
    		double y = compassDamping*Math.sin(theta) + (1.0 - compassDamping)*Math.sin(thetaPrev);
    		compassBearing = (float)(Math.atan2(y, x)*180.0/Math.PI);
    		Redraw();
    }
    
    public void addManualRotation (float angle)
    {
    		// Accumulates the angle without redrawing; the caller is expected to trigger a redraw.
    		manualRotation += angle;
    }

	/////////////////
	// Getters
	/////////////////
	public boolean isMeasuring() {
		// True between startMeasurement and endMeasurement; while true a selected saved path is
		// drawn at full opacity.
		return measure;
	}

	public boolean isGridVisible() {
    	// Overlays and outlines are considered visible only when the user switch is on and the
    	// zoom level allows them.
    	return this.allowGridDrawing && this.showGrid;
    	
	}
	
	private Map getBackgroundMap() {
    	// The three map accessors read MapCollection on every call, so maps loaded or replaced
    	// elsewhere are seen immediately.
    	return MapCollection.getInstance().getBackgroundMap();
    }
    
    private Hashtable<Integer, Map> getOverlayMaps() {
    	return MapCollection.getInstance().getOverlayMaps();
    }
    
    private KDtree getOverlayMapSearchTree() {
    	return MapCollection.getInstance().getOverlayMapSearchTree();
    }
    
    /////////////////
    // Public Methods
    /////////////////
    public void initialize(InfoPaneViewModel infoPane) {
		// The pane can stay null; every updateInfoPane* helper checks for that, so the view works
		// without one.
		this.infoPane = infoPane;
    }
    
    public void clear() {
        // Drops the index tables and loaded tile images. After clear is set, Redraw returns early
        // and onDraw paints only white; nothing in this class sets the flag back to false.
        overlayMapNamesToIndexes.clear();
        overlayMapsWithLoadedTiles.clear();
        visibleOverlayMaps.clear();
        if (getBackgroundMap() != null && getOverlayMaps() != null && getOverlayMapSearchTree() != null) {
            getBackgroundMap().clearAllLoadedImageFiles();
            for (Map map : getOverlayMaps().values()) {
                map.clearAllLoadedImageFiles();
            }
            clear = true;
        }
    }

    /**
     * Android calls this with 0 sizes during layout and again on rotation. The early return also
     * skips setup when no maps were loaded.
     */
    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        // The size is 0 at initialization, therefore we need to 
        // check for this before we initialize the view. 
    		if ( h <= 0 || w <= 0 || backgroundMapLimits == null )
	    		return;
    	
	    // The order below matters. Limits must exist before dp_dm can be computed, both are needed
	    // by RestoreState, and zoom level and grid visibility depend on the restored window.
	    ScreenConstants.width = w;
	    ScreenConstants.height = h;
	
	    // Init height and width
	    UpdateScreenCoordinateLimits();
	
	    // Initialize pixel distance in map space
	    getPixelDistInMapSpace();
	    
	    // Reset zoom and rotation
	    scaleFactor = 1.0f;
	    // Zoom and manual rotation restart from 1 and 0 so that RestoreState's relative Scale call
	    // reproduces the saved absolute zoom.
	    manualRotation = 0.0f;
	    
	    // Need to restore previous state when screen orientation changes. Use Translate() for position and Scale()
	    // for restoring zoom level.
	    RestoreState();
	    
	    // Check active zoom level
	    UpdateActiveZoomLevel();
	
	    // Reset GRID resource to be able to update it with new tiles.
	    ReorganizeImageMemory();
	    
	    // Check if outlines should be drawn or not
	    setGridVisibility();
	
	    // Loads tiles for the new window and invalidates the view.
	    Redraw();
    }
    
    
    // Need to restore previous state when screen orientation changes. Use Translate() for position and Scale()
    // for restoring zoom level.
    public void RestoreState()
    {
        // Nothing to restore unless the state has been set
    	if (sRestore == 0) return;
    	
        // Scale multiplies the current factor, which onSizeChanged has just reset to 1, so s
        // becomes the absolute zoom. Anchoring at screen pixel (0,0) is harmless because the
        // following Translate recentres.
        Scale(sRestore,0.0f,0.0f);
        
        // Translate takes pixels, so the map-space offset from the current centre to the saved
        // centre is divided by dp_dm. For example, an offset of 2000 map units at dp_dm 4 is a 500
        // pixel move.
        float dp_dm = ZoomInfo.dp_dm;
        float dx = xRestore - (ScreenLimitContainer.xMaxScreen + ScreenLimitContainer.xMinScreen)/2.0f;
        float dy = yRestore - (ScreenLimitContainer.yMaxScreen + ScreenLimitContainer.yMinScreen)/2.0f;
        Translate ( dx/dp_dm, dy/dp_dm );
        
        // Clearing all three makes the restore run once; later size changes without new saved
        // values skip it.
        xRestore = 0.0f;
        yRestore = 0.0f;
        sRestore = 0.0f;
    }

    /**
     * Paints the frame; does nothing visible beyond the white fill when no background map exists
     * or the view has been cleared.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This will ensure that we do not attempt to access a map that doesn't exist.
        if (getBackgroundMap() != null) {
            canvas.drawColor(Color.WHITE);
            
            if (!clear) {
            		
	    			if(canRotate()) {
	    				// The canvas is rotated about the screen centre by the negative of the
	    				// combined angle, so the map turns opposite to the heading and the heading
	    				// points up.
	    				canvas.save();                                                                    
	    				canvas.rotate((float)-this.getRotationAngle(), ScreenConstants.width/2, ScreenConstants.height/2); // Rotate the canvas about the center of the screen
	    			}

	    			// The background is drawn with outlines and rotation handling off; overlays
	    			// are drawn on top only if Redraw found them inside the view.
	    			getBackgroundMap().Draw(canvas, false, false, 0.0);
	
                if (this.showGrid && getOverlayMaps() != null) {
                    // Draw overlay maps
                    for (int index : visibleOverlayMaps) {
                        if (getOverlayMaps().containsKey(index)) {
                            Map overlayMap = getOverlayMaps().get(index);
                            // Overlay indices may be stale if the map set changed, hence the
                            // containsKey check before fetching.
                            overlayMap.Draw(canvas, this.allowGridDrawing, canRotate(), -manualRotation); 
                        }
                    }
                } 
    
                // Markers, paths and the print rectangle are drawn inside the rotated canvas so
                // they stay attached to the map.
                DrawGPSMarker(canvas);
                DrawGroupMembers(canvas);
                DrawWaypointMarkers(canvas);
                DrawMapPaths(canvas);
                DrawMeasuredPath(canvas);
                DrawMapPrintRectangle(canvas);
                
                if(canRotate()) {
            			// Restoring before the compass, ruler and crosshairs keeps those overlays
            			// fixed relative to the screen.
            			canvas.restore();   // Restore canvas
            		}
	    			
            		DrawCompassArrow(canvas);
                DrawScaleRuler(canvas);
                DrawCrosshairs(canvas);
            }
        }
    }

    /**
     * Pans by a screen-pixel delta. Positive dx and dy move the window toward larger map
     * coordinates, so callers pass the negated finger motion.
     */
    public void Translate(float dx, float dy)
    {
        if ( backgroundMapLimits == null || (dx == 0 && dy == 0) )  // Nothing to do!
        		return;
        
        // When rotated, a finger movement in screen axes is turned into the map's axes first, so a
        // drag follows the finger regardless of heading.
        if ( this.canRotate() ) {  // Need to compensate for the rotation angle
        		double[] coords = unrotateScreenVector(dx, dy);
        		dx = (float)coords[0];
        		dy = (float)coords[1];
        }
        
	    float dp_dm = ZoomInfo.dp_dm;
	   
	    // Check so that we don't move beyond the map limits
	    dx = Math.min ( Math.max(dx,(backgroundMapLimits.xMinMap - ScreenLimitContainer.xMinScreen)/dp_dm), (backgroundMapLimits.xMaxMap - ScreenLimitContainer.xMaxScreen)/dp_dm );
	    // The delta is clamped so the window never leaves the background map. For example, with
	    // dp_dm 1, xMaxScreen 1000 and xMaxMap 1000, any positive dx becomes 0, because the upper
	    // bound is (1000 - 1000) / 1.
	    dy = Math.min ( Math.max(dy,(backgroundMapLimits.yMinMap - ScreenLimitContainer.yMinScreen)/dp_dm), (backgroundMapLimits.yMaxMap - ScreenLimitContainer.yMaxScreen)/dp_dm );
	
	    // Pixels are converted back to map units by multiplying with dp_dm; the window size is
	    // unchanged, so dp_dm stays valid.
	    ScreenLimitContainer.xMinScreen += dx*dp_dm;
	    ScreenLimitContainer.xMaxScreen += dx*dp_dm;
	    ScreenLimitContainer.yMinScreen += dy*dp_dm;
	    ScreenLimitContainer.yMaxScreen += dy*dp_dm;
	    
	    // Panning reveals new ground, so tiles are reloaded.
	    Redraw(true);
    }
    
    
    /**
     * Zooms by factor s about the screen point (xScale, yScale); s greater than 1 zooms in. A
     * factor of exactly 1, or a map that was never loaded, is ignored.
     */
    public void Scale (float s, float xScale, float yScale)
    {
        if ( backgroundMapLimits == null ||  s == 1.0f )  // Nothing to do!
        		return;
        
        // Make sure that we don't zoom out too much. Check scale factor
        if ( (scaleFactor*s) < minScaleFactor )
        		s = minScaleFactor/scaleFactor;
        
        if ( this.canRotate() ) {  // Need to compensate for the rotation angle
	        double[] coords = unrotateScreenPoint(xScale, yScale);
	        xScale = (float)coords[0];
	        yScale = (float)coords[1];
        }
        
	    // The anchor is converted to map space before the limits change. Dividing the limits by s
	    // and shifting by xDiff - xDiff/s keeps that map point under the same pixel: limits
	    // 100..1100 over 500 px with anchor pixel 250 and s 2 give xDiff 600, limits 50..550
	    // shifted by 300 to 350..850, and (600 - 350) / 1 = 250.
	    float dp_dm = ZoomInfo.dp_dm;
	    float xDiff = ScreenLimitContainer.xMinScreen + xScale*dp_dm;
	    float yDiff = ScreenLimitContainer.yMinScreen + yScale*dp_dm;
	    
	    // scaleFactor is tracked separately from the limits because the minimum-zoom check above
	    // needs the accumulated total.
	    scaleFactor = scaleFactor*s;
	    
	    // Scale the screen limits
	    ScreenLimitContainer.xMinScreen = ScreenLimitContainer.xMinScreen/s;
	    ScreenLimitContainer.xMaxScreen = ScreenLimitContainer.xMaxScreen/s;
	    ScreenLimitContainer.yMinScreen = ScreenLimitContainer.yMinScreen/s;
	    ScreenLimitContainer.yMaxScreen = ScreenLimitContainer.yMaxScreen/s;
	    
	    // Get a new translation vector, scale from current position
	    float xDeltaTrans = xDiff - xDiff/s;
	    float yDeltaTrans = yDiff - yDiff/s;
	    
	    // Translate after scaling
	    ScreenLimitContainer.xMinScreen += xDeltaTrans;
	    ScreenLimitContainer.xMaxScreen += xDeltaTrans;
	    ScreenLimitContainer.yMinScreen += yDeltaTrans;
	    ScreenLimitContainer.yMaxScreen += yDeltaTrans;
	    
	    // Check so it doesn't move outside left side 
	    if (ScreenLimitContainer.xMinScreen < backgroundMapLimits.xMinMap) 
	    { 
	    		// Each edge check shifts the whole window back inside the map without resizing it;
	    		// only one side per axis can be violated unless the window is wider than the map.
	    		float dx = backgroundMapLimits.xMinMap  - ScreenLimitContainer.xMinScreen;
	        ScreenLimitContainer.xMinScreen += dx;
	        ScreenLimitContainer.xMaxScreen += dx; 
	    }
	
	    // Check so it doesn't move outside right side
	    if (ScreenLimitContainer.xMaxScreen > backgroundMapLimits.xMaxMap ) 
	    { 
	    		float dx = ScreenLimitContainer.xMaxScreen - backgroundMapLimits.xMaxMap;
	        ScreenLimitContainer.xMinScreen -= dx;
	        ScreenLimitContainer.xMaxScreen -= dx; 
	    }
	
	    // Check so it doesn't move outside bottom
	    if ( ScreenLimitContainer.yMinScreen < backgroundMapLimits.yMinMap  ) 
	    { 
	    		float dy = backgroundMapLimits.yMinMap  - ScreenLimitContainer.yMinScreen; 
	        ScreenLimitContainer.yMinScreen += dy; 
	        ScreenLimitContainer.yMaxScreen += dy; 
	    }
	
	    // Check so it doesn't move outside top
	    if ( ScreenLimitContainer.yMaxScreen > backgroundMapLimits.yMaxMap ) 
	    { 
		    	float dy = ScreenLimitContainer.yMaxScreen -backgroundMapLimits.yMaxMap ; 
		    	ScreenLimitContainer.yMinScreen -= dy; 
		    	ScreenLimitContainer.yMaxScreen -= dy; 
	    }
	    
	    // dp_dm must be recomputed before grid visibility and drawing, since the window size has
	    // changed.
	    getPixelDistInMapSpace();
	    
	    setGridVisibility();
	    // Only zooming out recomputes the active zoom level and reloads tiles; zooming in redraws
	    // with the tiles already loaded.
	    if (s<1.0f) // Zooming out
	    {
			UpdateActiveZoomLevel();
		    
		    Redraw(true);
	    } else { 
	    		Redraw(false);
	    }
    }
    
    /**
     * Rotates a delta by the current rotation angle using the standard 2D rotation matrix. At 90
     * degrees, (10, 0) becomes (0, 10).
     */
    private double[] unrotateScreenVector(double dx, double dy) 
    {
		double theta = this.getRotationAngle()*Math.PI/180.0;
		 
        double[] coords = new double[2];
        coords[0] = Math.cos(theta)*dx - Math.sin(theta)*dy;
	    coords[1] = Math.sin(theta)*dx + Math.cos(theta)*dy;
	    
        return coords;
    }

    private double[] unrotateScreenPoint(double xScale, double yScale) 
    {
		// Rotates a screen point about the screen centre, used to map a touch on the rotated
		// display back to the unrotated frame that all hit tests work in.
		double screenCenterX = ScreenConstants.width/2;
		double screenCenterY = ScreenConstants.height/2;
		double xTrans = xScale - screenCenterX;
        double yTrans = yScale - screenCenterY;
        
        double theta = this.getRotationAngle()*Math.PI/180.0;
        
        double[] coords = new double[2];
        coords[0] = screenCenterX + Math.cos(theta)*xTrans - Math.sin(theta)*yTrans;
	    coords[1] = screenCenterY + Math.sin(theta)*xTrans + Math.cos(theta)*yTrans;
	    
        return coords;
    }
    
     /**
      * Lets Map.calculateNewActiveZoomLevel pick tile levels for the background, from its full
      * extent, and for overlays, from the narrowest overlay width used for both dimensions; the
      * last argument differs between the two calls.
      */
     public void UpdateActiveZoomLevel ()
     {    		
         if (backgroundMapLimits == null ) 
        	 	return;
         
	     ZoomInfo.activeZoomLevelBackground = Map.calculateNewActiveZoomLevel ( backgroundMapLimits.xMaxMap - backgroundMapLimits.xMinMap, 
	        											        						 backgroundMapLimits.yMaxMap - backgroundMapLimits.yMinMap, 
	        											        						 ZoomInfo.activeZoomLevelBackground, 
	        											        						 ZoomInfo.minZoomLevel, 
	        											        						 ZoomInfo.maxZoomLevelBackground, 
	        											        						 true);
	      ZoomInfo.activeZoomLevelOverlay = Map.calculateNewActiveZoomLevel(overlayMinMapWidth, 
	        	  																overlayMinMapWidth, 
	        	  																ZoomInfo.activeZoomLevelOverlay, 
	        	  																ZoomInfo.minZoomLevel, 
	        	  																ZoomInfo.maxZoomLevelOverlay, 
	        	  																false);
     }
     
     // Clears the loaded tile images of the background map and of the overlay maps that have loaded tiles
     public void ReorganizeImageMemory ()
     {
         // Frees images of the background and of every overlay recorded as having loaded tiles,
         // then empties that record so Redraw can rebuild it for the current view.
         if (getBackgroundMap() != null && getOverlayMaps() != null)
         {
             getBackgroundMap().clearAllLoadedImageFiles();
             for (int index : overlayMapsWithLoadedTiles.values()) {
                 if (getOverlayMaps().containsKey(index)) {
                     Map map = getOverlayMaps().get(index);
                     map.clearAllLoadedImageFiles();
                 }
             }
             overlayMapsWithLoadedTiles.clear();
             
             Redraw();
         }
     }

     /**
      * Redraws without forcing tiles to reload, for changes that do not move the window.
      */
     public void Redraw() {
     	Redraw(false);
     }
     
     public void Redraw(boolean reloadTiles)
     {
         // Returns without invalidating when there is no map or the view has been cleared.
         if (getBackgroundMap() == null || clear) return;
         
 		try {
 			// Tiles are first refreshed for the background, and the overlay search below runs only
 			// when the zoom allows overlays.
 			getBackgroundMap().updateTileImages(reloadTiles,	this.canRotate(), -manualRotation); 
	     	if (showGrid)
	     	{
		     	double selectionBoxXMin = ScreenLimitContainer.xMinScreen;
		        double selectionBoxXMax = ScreenLimitContainer.xMaxScreen;
		        double selectionBoxYMin = ScreenLimitContainer.yMinScreen;
		        double selectionBoxYMax = ScreenLimitContainer.yMaxScreen;
		        
		        double xHalfSize = (selectionBoxXMax - selectionBoxXMin)*0.5;
		        double yHalfSize = (selectionBoxYMax - selectionBoxYMin)*0.5;
		        		
		        // See if we are rotating the map
	    			if(this.canRotate()) 
	    			{
	    				// With rotation, the search box becomes the axis-aligned box around the
	    				// rotated window. Only two corners need rotating, because the other two
	    				// are their negatives. For half sizes 100 by 50 at 45 degrees this gives
	    				// extents of about 106 in both axes.
	    				double xCenter = (selectionBoxXMin + selectionBoxXMax)*0.5;
	    				double yCenter = (selectionBoxYMin + selectionBoxYMax)*0.5;
	    				double xExtMax = 0.0;
	    				double yExtMax = 0.0;
	    				
	    				double theta = -this.getRotationAngle()*Math.PI/180.0;
	    	                
	    		        // Gets contribution from the first rotated coordinate
	    				xExtMax = Math.abs(Math.cos(theta)*xHalfSize - Math.sin(theta)*yHalfSize);
	    				yExtMax = Math.abs(Math.sin(theta)*xHalfSize + Math.cos(theta)*yHalfSize);

	    		        // Gets contribution from the second rotated coordinate
	    		        xExtMax = Math.max(xExtMax, Math.abs(Math.cos(theta)*(-xHalfSize) - Math.sin(theta)*yHalfSize));
	    		        yExtMax = Math.max(yExtMax, Math.abs(Math.sin(theta)*(-xHalfSize) + Math.cos(theta)*yHalfSize));

	    				// Update coordinates for the selection box
	    				selectionBoxXMax = xCenter + xExtMax;
	    				selectionBoxYMax = yCenter + yExtMax;
	    				selectionBoxXMin = xCenter - xExtMax;
	    				selectionBoxYMin = yCenter - yExtMax;
	    			}
	    			
		        // Rebuilt on every pass, so onDraw draws only overlays found for the current
		        // window.
		        visibleOverlayMaps.clear();
		
		        if (displayOverlayMapData() || allowGridDrawing)
		        {
		        	// Overlays are searched only when zoomed in enough to show their data or when
		        	// outlines are enabled. The margin of half the narrowest overlay width lets
		        	// maps that only partly overlap the box be found.
		        	if (getOverlayMapSearchTree() != null)
			        	getOverlayMapSearchTree().findItemsInRange(selectionBoxXMin, selectionBoxXMax, selectionBoxYMin, selectionBoxYMax, overlayMinMapWidth/2, overlayMinMapWidth/2, visibleOverlayMaps);
		        }

		        // Check if overlay maps collide or is contained in the selection box, if so, then update those maps
		        for (int overlayMapIndex : visibleOverlayMaps) {
		            if (getOverlayMaps().containsKey(overlayMapIndex)) {
		                Map overlayMap = getOverlayMaps().get(overlayMapIndex);
		                overlayMap.updateTileImages(reloadTiles, this.canRotate(), this.getRotationAngle());
		                // Remembers every overlay that received tiles so ReorganizeImageMemory can
		                // release them later.
		                if (!overlayMapsWithLoadedTiles.containsKey(overlayMapIndex)) {
		                    overlayMapsWithLoadedTiles.put(overlayMapIndex, overlayMapIndex);
		                }
		            }
		        }
	     	}
 		} catch (OutOfMemoryError e) {
 			// Out of memory while loading tiles frees all loaded images and requests garbage
 			// collection; the frame is then drawn with whatever remains loaded.
 			freeMemory();
 			invalidate();	
 		}
         invalidate();
     }

    
    /**
     * Touch coordinates are unrotated first. The point is then tested against every overlay,
     * stopping at the first one that is empty and contains it.
     */
    public boolean CheckIfPointIsInEmptyMapTile(float xTouch, float yTouch)
    {
	    boolean emptyMapTile = false;
	    
	    if ( this.canRotate() ) {  // Need to compensate for the rotation angle
	        double[] coords = unrotateScreenPoint(xTouch, yTouch);
	        xTouch = (float)coords[0];
	        yTouch = (float)coords[1];
	    }
	    
	    for (Map map : getOverlayMaps().values()) {
	        if (map.isEmpty() && map.ContainsPoint(xTouch, yTouch)) {
	            emptyMapTile = true;
	            break;
	        }
	    }
	    return emptyMapTile;
    }
    
    
    /**
     * Returns the key of the first overlay, in Hashtable iteration order, that contains the touch
     * point, or -1 when none does.
     */
    public int getMapIndex(float xTouch, float yTouch) {
	    int index = -1;
	    
	    if ( this.canRotate() ) {  // Need to compensate for the rotation angle
	        double[] coords = unrotateScreenPoint(xTouch, yTouch);
	        xTouch = (float)coords[0];
	        yTouch = (float)coords[1];
	    }
	    
	    // Find the first overlay map containing the point
	    for (Integer i : getOverlayMaps().keySet())	{
	        Map map = getOverlayMaps().get(i);
	        if (map.ContainsPoint(xTouch, yTouch)) {
	            index = i;
	            break;
	        }
	    }
	    return index;
    }
    
    /**
     * Removes the buying mark from every overlay and redraws.
     */
    public void clearMapMarks() {
	    for (Map map : getOverlayMaps().values()) {
	        map.clearMark();
	    }
	    Redraw();
    }
    
    /**
     * Rebuilds all marks from the indices stored in ApplicationState, so marks never outlive a
     * deselection; indices without a loaded map are skipped.
     */
    public void updateMapsSelectedForBuying() {
		for (Map map : getOverlayMaps().values()) {
		    map.clearMark();
		}
		
		for (int mapIndex : ApplicationState.getInstance().getMarkedMapsIndices()) {
		    if (getOverlayMaps().containsKey(mapIndex)) {
		        Map markedMap = getOverlayMaps().get(mapIndex);
		        markedMap.setMark();
		    }
		}

    		Redraw();
    }
    
    /**
     * Names follow the order of the stored indices; indices with no loaded overlay are skipped, so
     * the list can be shorter than the index list.
     */
    public List<String> getMapNamesSelectedForBuying() {
    		List<String> mapNames = new ArrayList<String>(); 

    		for (int mapIndex : ApplicationState.getInstance().getMarkedMapsIndices()) {
		    if (getOverlayMaps().containsKey(mapIndex)) {
		        Map markedMap = getOverlayMaps().get(mapIndex);
		        mapNames.add(markedMap.getMapName());
		    }
		}
    		
    		return mapNames;
    }
    
    /**
     * Each name must be one registered in overlayMapNamesToIndexes at construction, because the
     * lookup result is unboxed to an int.
     */
    public void markBoughtMaps(List<String> mapNames) {
        for (String name : mapNames) {
            int mapIndex = overlayMapNamesToIndexes.get(name);
            Map markedMap = getOverlayMaps().get(mapIndex);
            markedMap.markMapAsBought();
        }
    }
    
    public void initBackgroundMap () {
        getBackgroundMap().initBackgroundMap();
    }
    
	/**
	 * A centre of exactly 0 keeps the previous value for that axis. If both are still 0, which is
	 * their state before first use, the rectangle is centred on the screen.
	 */
	public void setMapPrintRectangleCoordinates (float xc, float yc, PrintOrientationEnum orientation, PrintScaleEnum scale)
	{
	    showMapPrintRectangle = true;
	    
	    if (xc != 0.0f)
	        xcMapPrint = xc;
	
	    if (yc != 0.0f)
	        ycMapPrint = yc;
	
	    // Initialize sizes
	    if (xcMapPrint == 0.0f && ycMapPrint == 0.0f)
	    {
	        xcMapPrint = getScreenCenterX();
	        ycMapPrint = getScreenCenterY();
	    }
	
	    // Null orientation or scale means "keep the last one", which lets movePrintRectangle move
	    // the rectangle without knowing its settings.
	    if(orientation == null) orientation = printOrientation;
	    if(scale == null) scale = printScale;
	    
	    // Set size of the print-out
	    if (orientation == PrintOrientationEnum.Landscape)  
	    { 
	    		// Landscape is 41000 wide by 28000 high in map units; portrait swaps them.
	    		widthMapPrint = 1000*41.0f; 
	    		heightMapPrint = 1000*28.0f;
	    		printOrientation = PrintOrientationEnum.Landscape;
	    }
	    else
	    { 
	    		widthMapPrint = 1000*28.0f;
	    		heightMapPrint = 1000*41.0f;
	    		printOrientation = PrintOrientationEnum.Portrait;
	    }
	
	    // Set print scale
	    printScale = PrintScaleEnum.Small;
	    if (scale == PrintScaleEnum.Large)
	    { 
	    		// The large scale doubles both sides, so the printed sheet covers twice the width
	    		// and height on the ground.
	    		widthMapPrint *= 2.0f;                                                                   // --> 100K print scale
	    		heightMapPrint *= 2.0f;
	    		printScale = PrintScaleEnum.Large;
	    }
	    
	    Redraw();
	}
	
	
	/**
	 * Handles each location update: stores the fix, projects it, optionally logs it and optionally
	 * recentres. Nothing happens until a background map is loaded.
	 */
	public void setGpsCoordinates (double latitude, double longitude, double altitude, double accuracy, boolean addToPath) throws IOException
    {
	    // If the map hasn't been instantiated, exit
	    if (backgroundMapLimits == null || getBackgroundMap() == null) return;
	    
	    latGPS = latitude; 
	    longGPS = longitude;
	    
	    // Transform to XY
	    double[] coords = CoordinateTransforms.geodetic_to_grid(latitude, longitude, getBackgroundMap().GetUTMZone());
	     
	    // Grid coordinates are projected in the background map's UTM zone. The first value is
	    // mirrored within the map's vertical range so it increases in the same direction as screen
	    // rows, which is the convention used throughout this view.
	    yGPS = backgroundMapLimits.yMinMap + backgroundMapLimits.yMaxMap - (float)coords[0];
	    xGPS = (float)coords[1];
	    
	    // Record path
	    if (ApplicationState.getInstance().getPathLogState() == PathLogState.LOGGING && addToPath) {
	    		addPointToPath( new Date(), latitude, longitude, altitude, xGPS, yGPS, accuracy); 
	    }
	    
	    // Following recentres on every fix, which also reloads tiles through goToPosition.
	    if (followPosition)
	    	goToPosition(latitude, longitude);
    }
      
	
	/**
	 * Recentres on the last stored fix.
	 */
	public void goToPosition ()
	{
		goToPosition(latGPS, longGPS);
	}
	
	public void goToPosition (double latitude, double longitude)
	{	
		double[] coords = CoordinateTransforms.geodetic_to_grid(latitude, longitude, getBackgroundMap().GetUTMZone());
		float y = backgroundMapLimits.yMinMap + backgroundMapLimits.yMaxMap - (float)coords[0];
		float x = (float)coords[1];
		
	    // The ratio of the narrowest overlay width to the visible width. When both axes are below
	    // 0.5 the view zooms in so the overlay fills at least half the screen; for example, 5000 /
	    // 20000 = 0.25 gives r = 2.
	    float dx_mm = overlayMinMapWidth/(ScreenLimitContainer.xMaxScreen-ScreenLimitContainer.xMinScreen);
	    float dy_mm = overlayMinMapWidth/(ScreenLimitContainer.yMaxScreen-ScreenLimitContainer.yMinScreen);
	   
	    if ( (dx_mm < 0.5f) && (dy_mm < 0.5f) ) // Zoomed out too far: zoom in
	    {
	    		double r = Math.max(0.5/dx_mm, 0.5/dy_mm);
	    		
	    		Scale((float)r, x, y);
	    		UpdateActiveZoomLevel();
	    }
	    
	    // Center on screen
	    float dp_dm = ZoomInfo.dp_dm;
	    float dx = x - (ScreenLimitContainer.xMaxScreen + ScreenLimitContainer.xMinScreen)/2.0f;
	    float dy = y - (ScreenLimitContainer.yMaxScreen + ScreenLimitContainer.yMinScreen)/2.0f;
        
        // Rotation is switched off around Translate so the map-space delta is applied unrotated.
        // Restoring through the setters leaves both modes as they were but resets manualRotation
        // to 0.
        boolean allowManualRotationSaved = this.allowManualRotation;
        boolean followCompassStateSaved = this.followCompass;
        setAllowManualRotation(false);
        setCompassFollow(false);
        Translate(dx/dp_dm,dy/dp_dm);
        setAllowManualRotation(allowManualRotationSaved);
        setCompassFollow(followCompassStateSaved);

	    // Reorganize images
	    ReorganizeImageMemory();
	}
	
	public void addWaypoint(String name, double latitude, double longitude) throws IOException
    {
		// The collection converts and stores the waypoint; the view only redraws.
		WaypointCollection.getInstance().addWaypoint(name, latitude, longitude);
		Redraw();
    }	
	
	public boolean markSelectedWaypoint (float xTouch, float yTouch)
	{
		 // Hit testing happens in unrotated screen pixels, comparing each waypoint's pixel
		 // position against the touch.
		 if ( this.canRotate() ) {  // Need to compensate for the rotation angle
		    double[] coords = unrotateScreenPoint(xTouch, yTouch);
		    xTouch = (float)coords[0];
		    yTouch = (float)coords[1];
		}
		 
	    // Get pixel distance of current screen box
	    float dp_dm = ZoomInfo.dp_dm;
	    
	    // Init distance
	    double r = searchRadius*ScreenConstants.dpi/25;
	    
	    // The search radius is searchRadius millimetres converted to pixels (5 mm at 400 dpi gives
	    // 80 px). Shrinking r to each hit makes the last waypoint set active the nearest one. If
	    // nothing is within range the previous selection stays.
	    for (Waypoint waypoint : WaypointCollection.getInstance().waypoints) {
            int xPos = (int)((waypoint.x - ScreenLimitContainer.xMinScreen)/dp_dm);
            int yPos = (int)((waypoint.y - ScreenLimitContainer.yMinScreen)/dp_dm);
            double dist = Math.sqrt(Math.pow(xPos - xTouch, 2.0) + Math.pow(yPos - yTouch, 2.0));
            
            // Look for the smallest distance to set the current selected waypoint 
            if (dist < r) {
            		WaypointCollection.getInstance().setActiveWaypoint(waypoint);
            		r = dist;
            }	
        }
	    
	    Redraw();
	    
	    // Reports whether any waypoint is selected, which may be one selected before this touch.
	    return WaypointCollection.getInstance().isWaypointSelected();
	}

	public void unmarkSelectedWaypoint ()
	{
		// Clears the selection in the shared collection and redraws so the marker returns to full
		// opacity.
		WaypointCollection.getInstance().clearActiveWaypoint();
	    Redraw();
	}
	
	public void deleteActiveWaypoint() throws IOException
	{
		// The deletion is done by the collection, which may throw IOException; the view only
		// redraws afterward.
		WaypointCollection.getInstance().deleteActiveWaypoint();
	    Redraw();
	}
		
	public void serializeMeasuredPath (String name) throws IOException
	{
    // Names the measured path, thins its points with a tolerance of compressionTol (5 meters), and
    // hands the object itself to the collection. A later startMeasurement creates a new object
    // rather than reusing this one.
    if (measurementPath != null) {
        measurementPath.setName(name);
        measurementPath.compressRecursively(compressionTol);
        PathCollection.getInstance().addPath(measurementPath);
        Redraw();
    }
	}
	
	public void addPointToPath (Date dt, double latitude, double longitude, double altitude, float x, float y, double accuracy) throws IOException
	{
	    // Fixes with reported accuracy worse than pathLocationAccuracyTol (30) are dropped; a
	    // value exactly equal to it is kept.
	    if (accuracy > pathLocationAccuracyTol) return;
	    
		PathCollection.getInstance().addPointToLoggingFile(dt, latitude, longitude, altitude, x, y);
		
	    Redraw();
	}
	
	/**
	 * Selects the path nearest to the touch within the search radius, which
	 * PathCollection.MarkPath handles; the info pane is filled only when a path ends up active.
	 */
	public boolean markSelectedPath (float xTouch, float yTouch)
	{		
		if ( this.canRotate() ) {  // Need to compensate for the rotation angle
		    double[] coords = unrotateScreenPoint(xTouch, yTouch);
		    xTouch = (float)coords[0];
		    yTouch = (float)coords[1];
		}
	    
	    // Init distance
	    double r = searchRadius*ScreenConstants.dpi/25;
		
		PathCollection.getInstance().MarkPath(xTouch, yTouch, r);
	    
	    Redraw();
	    
	    if (PathCollection.getInstance().getActivePath() != null) {
	    		updateInfoPane();
	    		return true;
	    }
	    else
	    		return false;
	}
		
	public void unmarkSelectedPath ()
	{
		// Clearing the selection also resets the info pane so it stops showing that path's
		// distance, time and velocity.
		PathCollection.getInstance().clearActivePath();
		resetInfoPane();
	    Redraw();
	}
	
	public void deleteActivePath () throws IOException
	{
		// The deletion is done by the collection; the view only redraws.
		PathCollection.getInstance().deleteActivePath();
		Redraw();
	}
	
	public void startMeasurement()
	{
	    // Every measurement starts with an empty path and zero distance; the previous measurement
	    // path is replaced.
	    measure=true;
	    measuredDistance = 0.0;
	    
	    measurementPath = new MapPath();
	    measurementPath.setPathType(MapPath.PathType.Measure.toString());
	    
    		// The path needs the map bounds and UTM zone to convert between grid and geodetic
    		// coordinates like the rest of the view.
    		measurementPath.initialize(this.backgroundMapLimits, getBackgroundMap().GetUTMZone());
	}
	
	public void endMeasurement()
	{
	    // The measured path object is kept so serializeMeasuredPath can still save it;
	    // DrawMeasuredPath stops drawing it because measure is false.
	    measure=false;
	    Redraw();
	}
	
	/**
	 * Decides whether a touch should edit the measurement rather than start something else. It
	 * returns true for an empty path, for a touch near the last point, or for a touch near an edit
	 * marker; only the marker case sets isEditing.
	 */
	public boolean findActiveMeasurePoint (float xTouch, float yTouch)  // points in screen coords
	{
		if ( this.canRotate() ) {  // Need to compensate for the rotation angle
		    double[] coords = unrotateScreenPoint(xTouch, yTouch);
		    xTouch = (float)coords[0];
		    yTouch = (float)coords[1];
		}
		
	    // The touch is converted to map units by its fraction of the screen width and height.
	    float xTouchMap = ScreenLimitContainer.xMinScreen + (ScreenLimitContainer.xMaxScreen-ScreenLimitContainer.xMinScreen)*xTouch/(float)ScreenConstants.width;
	    float yTouchMap = ScreenLimitContainer.yMinScreen + (ScreenLimitContainer.yMaxScreen-ScreenLimitContainer.yMinScreen)*yTouch/(float)ScreenConstants.height;
	    PointF touchPoint = new PointF(xTouchMap, yTouchMap);
	    
	    double[] coord = new double[2];
	    CoordinateTransforms.grid_to_geodetic(backgroundMapLimits.yMinMap + backgroundMapLimits.yMaxMap - yTouchMap, xTouchMap, coord, getBackgroundMap().GetUTMZone());
	
	    // See if this is the first point in the measured path
	    if (measurementPath.coords.size() == 0) return true;
	    
	    // Get pixel distance in map frame
	    float dp_dm = ZoomInfo.dp_dm;
	    
	    // See if we clicked on the last point
	    double r = measuredDistCircleRadius*ScreenConstants.dpi/25*dp_dm;
	    // The tolerance is measuredDistCircleRadius millimetres converted to pixels and then to
	    // map units by dp_dm, matching the end circle DrawMeasuredPath draws.
	    PointF lastPoint = measurementPath.coords.get(measurementPath.coords.size()-1);
	    if (PointF.length(touchPoint.x - lastPoint.x, touchPoint.y - lastPoint.y) < r) return true;
	    
	    // See if we clicked on any of the edit markers
	    int startSegment = -1;
		// Trackers for the marker scan: previousStartSegment is the last marker index seen,
		// segmentBeforePrevious the one before it, and previousEndSegment and endSegment become
		// the markers on either side of the chosen one.
		int previousStartSegment = 0;
		int segmentBeforePrevious = 0;
		int endSegment = -1;
		int previousEndSegment = -1;
		int xScreen = 0;
		int yScreen = 0;
		int xScreenPrev = 0;
		int yScreenPrev = 0;
		double dist = 0.0;
		
		// search through all the decided coordinates from all the line segments
		for(int i = 0; i < measurementPath.coords.size() - 1; i++) {
			
			// Walks the path in screen pixels, accumulating distance; each time it passes
			// editMarkerDist millimetres a marker falls on that point, using the same spacing as
			// DrawMeasuredPath.
			PointF coord0 = measurementPath.coords.get(i);
			
			xScreen = (int)((coord0.x - ScreenLimitContainer.xMinScreen)/dp_dm);
			yScreen = (int)((coord0.y - ScreenLimitContainer.yMinScreen)/dp_dm);
			
			if(i > 0)
				dist += Math.sqrt(Math.pow(xScreen-xScreenPrev,2.0) + Math.pow(yScreen-yScreenPrev,2.0));

            if(dist > (editMarkerDist*ScreenConstants.dpi/25)) {
                // Remember the markers on either side of the marker selected so far
                if(startSegment == previousStartSegment) {
                	// When the best marker so far was the previous marker, this marker becomes its
                	// right neighbour and the marker before it its left neighbour. For markers at
                	// indices 4, 9 and 15 with 9 chosen, this gives (4, 9, 15).
                	previousEndSegment = segmentBeforePrevious;
                	endSegment = i;	
                }
                
				// Markers are compared in map units with the same tolerance, and r shrinks so the
				// closest marker wins.
				double distance = PointF.length(touchPoint.x - coord0.x, touchPoint.y - coord0.y);
                if( distance < r) { 
                	r = distance;
                	startSegment = i;
                }

                segmentBeforePrevious = previousStartSegment;
                previousStartSegment = i;
            	dist = 0.0;
			}
			
			xScreenPrev = xScreen;
			yScreenPrev = yScreen;
		}
		
		// The selected marker is the last one: edit up to the end of the path
		if(startSegment == previousStartSegment) {
        	// If the chosen marker is the last one, no later marker exists, so the edit range runs
        	// to the final point of the path.
        	previousEndSegment = segmentBeforePrevious;
        	endSegment = measurementPath.coords.size()-1;
		}
		
		// set the found coordinates to be edited during this edit session
		if(startSegment >= 0) {
			// The three indices tell the path which stretch moves when the marker is dragged;
			// isEditing then routes later touches to moveEditPoint.
			measurementPath.setEditingPoints(previousEndSegment, startSegment, endSegment);
			isEditing = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds or moves a measurement point at the touch. The first touch only adds the start point
	 * and leaves the distance at 0; later touches either drag the edit point or append, then
	 * recompute the total.
	 */
	public void addPointToMeasuredPath (float xTouch, float yTouch, boolean doMove) 
	{
		if ( this.canRotate() ) {  // Need to compensate for the rotation angle
		    double[] coords = unrotateScreenPoint(xTouch, yTouch);
		    xTouch = (float)coords[0];
		    yTouch = (float)coords[1];
		}
	    
	    // Same screen-fraction conversion to map units as findActiveMeasurePoint, so selection and
	    // placement agree.
	    float xTouchMap = ScreenLimitContainer.xMinScreen + (ScreenLimitContainer.xMaxScreen-ScreenLimitContainer.xMinScreen)*xTouch/(float)ScreenConstants.width;
	    float yTouchMap = ScreenLimitContainer.yMinScreen + (ScreenLimitContainer.yMaxScreen-ScreenLimitContainer.yMinScreen)*yTouch/(float)ScreenConstants.height;
	    PointF touchPoint = new PointF(xTouchMap, yTouchMap);
	    
	    double[] coord = new double[2];
	    CoordinateTransforms.grid_to_geodetic(backgroundMapLimits.yMinMap + backgroundMapLimits.yMaxMap - yTouchMap, xTouchMap, coord, getBackgroundMap().GetUTMZone());
	
	    // The path has not started yet, add first point
	    if (measurementPath.coords.size() == 0) 
	    { 
    			measurementPath.addPoint( coord[0], coord[1], xTouchMap, yTouchMap ); 
    			return; 
	    }
	    
	    // Editing. Move previously selected point
	    if (isEditing) {
	    		// Moving an edit point changes path length, so the total is recomputed from the
	    		// whole path rather than adjusted.
	    		measurementPath.moveEditPoint(xTouchMap, yTouchMap, coord[0], coord[1]);
	    		measuredDistance = measurementPath.calculateDistance();
	    } else if (!isEditing) {
	    		measurementPath.addPoint( coord[0], coord[1], xTouchMap, yTouchMap );
			measuredDistance = measurementPath.calculateDistance();
	    }
	}
	
	/**
	 * Drags the print rectangle only when the touch lands within searchRadius millimetres of one
	 * of its edges and between that edge's end points. Touches inside the rectangle away from the
	 * edges return false.
	 */
	public boolean movePrintRectangle (float xTouch, float yTouch, float dx,  float dy) 
	{
		if ( this.canRotate() ) {  // Need to compensate for the rotation angle
		    double[] coords = unrotateScreenPoint(xTouch, yTouch);
		    xTouch = (float)coords[0];
		    yTouch = (float)coords[1];
		    
		    // The drag delta is unrotated too, so the rectangle follows the finger on a rotated
		    // map.
		    coords = unrotateScreenVector(dx, dy);
	        dx = (float)coords[0];
	        dy = (float)coords[1];
		}
		
	    float xTouchMap = ScreenLimitContainer.xMinScreen + (ScreenLimitContainer.xMaxScreen-ScreenLimitContainer.xMinScreen)*xTouch/(float)ScreenConstants.width;
	    float yTouchMap = ScreenLimitContainer.yMinScreen + (ScreenLimitContainer.yMaxScreen-ScreenLimitContainer.yMinScreen)*yTouch/(float)ScreenConstants.height;
	    
	   // Get pixel distance in map frame
	    float dp_dm = ZoomInfo.dp_dm;
	    
	    double r = searchRadius*ScreenConstants.dpi/25.0;
	    // Edges in map units, with the centre at half the width and height from each side, as
	    // drawn by DrawMapPrintRectangle.
	    float xMin = xcMapPrint - widthMapPrint*0.5f;
	    float xMax = xcMapPrint + widthMapPrint*0.5f;
	    float yMin = ycMapPrint - heightMapPrint*0.5f;
	    float yMax = ycMapPrint + heightMapPrint*0.5f;

	    // See we clicked on any of the rectangle sides and if the selected point lies between the 
	    // start and end point of that side. 
	    if ( (Math.abs(xTouchMap - xMin) < r*dp_dm && yTouchMap > yMin && yTouchMap < yMax) || 
	    	 (Math.abs(xTouchMap - xMax) < r*dp_dm && yTouchMap > yMin && yTouchMap < yMax) ||  
	    	 (Math.abs(yTouchMap - yMin) < r*dp_dm && xTouchMap > xMin && xTouchMap < xMax) ||  
	    	 (Math.abs(yTouchMap - yMax) < r*dp_dm && xTouchMap > xMin && xTouchMap < xMax) )
	    {
	    		// The centre moves opposite to the pixel delta scaled by dp_dm, and nulls keep
	    		// orientation and scale.
	    		setMapPrintRectangleCoordinates ( xcMapPrint - dx*dp_dm, ycMapPrint - dy*dp_dm, null, null );
	    		return true;
	    }
	    
		return false;
	}
	
	public void disconnectFromGroup ()
	{
		// Removes every group marker; positions reappear only with the next
		// processGroupMemberPositionUpdates.
		groupMemberInfo.clear();
	}
	
	public GroupCoordinate shareMyLocationAndOrientation () {
	   // Packages the last raw fix with the filtered compass bearing for sending to the group.
	   return new GroupCoordinate(latGPS, longGPS, compassBearing);
	}
	
	/**
	 * Replaces the member list with the given objects, writing each one's projected map
	 * coordinates into it in place, using the same y mirroring as the GPS fix.
	 */
	public void processGroupMemberPositionUpdates(List<GroupCoordinate> gcList) {
		groupMemberInfo.clear();
		
		int index = 0;
		double[] coords;
		for (GroupCoordinate gc : gcList) {
			coords = CoordinateTransforms.geodetic_to_grid(gc.latitude, gc.longitude, getBackgroundMap().GetUTMZone());
			gc.yCoordinate = backgroundMapLimits.yMinMap + backgroundMapLimits.yMaxMap - (float)coords[0];
			gc.xCoordinate = (float)coords[1];
			groupMemberInfo.add(index, gc);
			index++;
		}
	}

  //////////////////////
  // Private Methods
  /////////////////////
		
    private void setupPaintObjects () {
    	
        // Scale ruler 
        scaleRulerPaint.setColor(getResources().getColor(R.color.scale_ruler_color));
        // Stroke widths and text sizes use dpi/25 as pixels per millimetre, so a factor like 0.5f
        // means roughly half a millimetre on any screen.
        scaleRulerPaint.setStyle(Paint.Style.FILL);
        scaleRulerPaint.setStrokeWidth(2);
		 		
        // Cursor
        cursorPaint.setColor(getResources().getColor(R.color.cursor_color));
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setStrokeWidth(ScreenConstants.dpi*0.2f/25f); 
        cursorPaint.setTextSize(ScreenConstants.dpi*2.5f/25f);
				 
        // GPS marker
        gpsPaint.setColor(getResources().getColor(R.color.gps_color));
        gpsPaint.setStyle(Paint.Style.FILL);
        gpsPaint.setStrokeWidth(ScreenConstants.dpi*0.3f/25f); 
				 
        // Group marker
        groupGPSPaint.setColor(getResources().getColor(R.color.group_gps_color));
        groupGPSPaint.setStyle(Paint.Style.FILL);
        groupGPSPaint.setStrokeWidth(ScreenConstants.dpi*0.3f/25f);
        groupGPSPaint.setTextSize(ScreenConstants.dpi*3.0f/25f);
				 
        // Compass
        compassNorthPaint.setColor(getResources().getColor(R.color.Red));
        compassNorthPaint.setStyle(Paint.Style.FILL);
				
        compassSouthPaint.setColor(getResources().getColor(R.color.White));
        compassSouthPaint.setStyle(Paint.Style.FILL);
				
        compassStrokePaint.setStyle(Paint.Style.STROKE);
        compassStrokePaint.setAntiAlias(true);
        
        // Waypoints
        waypointPaint.setColor(getResources().getColor(R.color.waypoint_color));
        waypointPaint.setStyle(Paint.Style.FILL);
        waypointPaint.setTextSize(ScreenConstants.dpi*3.0f/25f);
		 
        // Path
        pathPaint.setColor(getResources().getColor(R.color.path_color));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(ScreenConstants.dpi*0.5f/25f);
        pathPaint.setStrokeJoin(Paint.Join.ROUND); 
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
			 
        // Path gap
        pathGapPaint.setColor(getResources().getColor(R.color.path_color));
        pathGapPaint.setStyle(Paint.Style.STROKE);
        pathGapPaint.setStrokeWidth(ScreenConstants.dpi*0.5f/25f);
        pathGapPaint.setStrokeJoin(Paint.Join.ROUND); 
        pathGapPaint.setStrokeCap(Paint.Cap.ROUND);
        // Same look as pathPaint but dashed (10 on, 30 off) for the gap lines that join separate
        // segments of a logged path.
        pathGapPaint.setPathEffect(dashPathEffect);
        		
         // Start of path
        pathStartPaint.setColor(getResources().getColor(R.color.path_start_color));
        pathStartPaint.setStyle(Paint.Style.FILL);
        
        // End of path
        pathEndPaint.setColor(getResources().getColor(R.color.path_end_color));
        pathEndPaint.setStyle(Paint.Style.FILL);
         
        // Measuring
        measurePaint.setColor(getResources().getColor(R.color.measure_color));
        measurePaint.setStyle(Paint.Style.STROKE);
        measurePaint.setStrokeWidth(ScreenConstants.dpi*0.5f/25f);
        measurePaint.setStrokeJoin(Paint.Join.ROUND); 
        measurePaint.setStrokeCap(Paint.Cap.ROUND);
        measurePaint.setAntiAlias(true);
		
        measureEndPaint.setColor(getResources().getColor(R.color.measure_color));
        measureEndPaint.setAntiAlias(true);
        measureEndPaint.setStyle(Paint.Style.FILL);
		// End and edit marker circles of a measurement are translucent so the line under them
		// stays visible.
		measureEndPaint.setAlpha(transparencyValue);

        measurePaintText.setColor(getResources().getColor(R.color.measure_color));
        measurePaintText.setStrokeWidth(ScreenConstants.dpi*0.3f/25f);
        measurePaintText.setTextSize(ScreenConstants.dpi*3.0f/25f);
        // Right alignment lets measurement text end at the given x position.
        measurePaintText.setTextAlign(Paint.Align.RIGHT); // Align the measurement string to the right
        
        // Tile limit when exploring overlay maps
        tileLimitPaint.setStyle(Paint.Style.STROKE);
        tileLimitPaint.setStrokeWidth(ScreenConstants.dpi*0.3f/25f);
        tileLimitPaint.setColor(getResources().getColor(R.color.map_tile_limit_color));
        
        tileMarkForBuyingPaint.setColor(getResources().getColor(R.color.mark_for_buying_color));
        // Marked tiles are filled with translucent colour so the map underneath stays readable.
        tileMarkForBuyingPaint.setAlpha(transparencyValue);
        tileMarkForBuyingPaint.setStyle(Paint.Style.FILL);
        
        tileMarkAsBoughtPaint.setColor(getResources().getColor(R.color.mark_as_bought_color));
        tileMarkAsBoughtPaint.setAlpha(transparencyValue);
        tileMarkAsBoughtPaint.setStyle(Paint.Style.FILL);
        
        // Rectangle used for specifying which part of the map to print
        printRectanglePaint.setColor(getResources().getColor(R.color.map_print_color));
        // Stroke only, so the print rectangle frames the area without hiding it.
        printRectanglePaint.setStyle(Paint.Style.STROKE);
        printRectanglePaint.setStrokeWidth(ScreenConstants.dpi*0.5f/25f);
	}
    
    /**
     * Resets the window to the top-left of the background map with the screen's aspect ratio.
     * Nothing is done while the screen size is unknown.
     */
    public void UpdateScreenCoordinateLimits() {
    		if ( ScreenConstants.height == 0 || ScreenConstants.width == 0 )
    			return;
    	
         ScreenLimitContainer.xMinScreen = backgroundMapLimits.xMinMap;
         ScreenLimitContainer.yMinScreen = backgroundMapLimits.yMinMap;
         
        // Map is narrower than the aspect ratio of the viewport, keep width and 
        // change height to the aspect ratio
         float xDiff = backgroundMapLimits.xMaxMap-backgroundMapLimits.xMinMap;
         float yDiff = backgroundMapLimits.yMaxMap-backgroundMapLimits.yMinMap;
         // If the map is relatively narrower than the screen, full width is shown and height
         // follows the aspect. For example, a 1000 by 2000 map on a 1080 by 1920 screen gives 0.5
         // < 0.5625, so the window is 1000 wide and about 1778 high.
         if (xDiff/yDiff < (float)ScreenConstants.width/(float)ScreenConstants.height)
         {
             ScreenLimitContainer.xMaxScreen = backgroundMapLimits.xMaxMap;
             ScreenLimitContainer.yMaxScreen = ScreenLimitContainer.yMinScreen + xDiff*ScreenConstants.height/ScreenConstants.width;
         }
         else // Keep height and change width to the aspect ratio
         {
             ScreenLimitContainer.xMaxScreen = ScreenLimitContainer.xMinScreen + yDiff*ScreenConstants.width/ScreenConstants.height;
             ScreenLimitContainer.yMaxScreen = backgroundMapLimits.yMaxMap;
         }
     }
     
     /**
      * Draws the print area outline when enabled and overlapping the window, converting its map
      * corners to pixels with dp_dm.
      */
     private void DrawMapPrintRectangle (Canvas canvas)
	{
	    if (showMapPrintRectangle)
	    {
	        // Compute min & max of the rectangle
	        float xMin = xcMapPrint - widthMapPrint*0.5f;
	        float xMax = xcMapPrint + widthMapPrint*0.5f;
	        float yMin = ycMapPrint - heightMapPrint*0.5f;
	        float yMax = ycMapPrint + heightMapPrint*0.5f;
	
	        // If the print rectangle overlaps the view, draw it
	        if (!(xMax < ScreenLimitContainer.xMinScreen) && !(xMin > ScreenLimitContainer.xMaxScreen) && 
	        	!(yMax < ScreenLimitContainer.yMinScreen) && !(yMin > ScreenLimitContainer.yMaxScreen))
	        {
			    float dp_dm = ZoomInfo.dp_dm;
	        	
			    // Corners are truncated to whole pixels, which can shift the outline by up to one
			    // pixel.
			    int xMinScreen = (int)((xMin - ScreenLimitContainer.xMinScreen)/dp_dm);
			    int xMaxScreen = (int)((xMax - ScreenLimitContainer.xMinScreen)/dp_dm);
			    int yMinScreen = (int)((yMin - ScreenLimitContainer.yMinScreen)/dp_dm);
			    int yMaxScreen = (int)((yMax - ScreenLimitContainer.yMinScreen)/dp_dm);
			    
	        	Path rect = new Path();
	        	rect.moveTo(xMinScreen, yMinScreen);
	        	rect.lineTo(xMaxScreen,  yMinScreen);
	        	rect.lineTo(xMaxScreen, yMaxScreen);
	        	rect.lineTo(xMinScreen,  yMaxScreen);
	        	rect.close(); 
	        	canvas.drawPath(rect, printRectanglePaint);
	        }	
	   	}
	}

     
     /**
      * Skipped when hidden or when the fix is outside the window, which also holds before any fix
      * is received if 0,0 lies outside the map.
      */
     private void DrawGPSMarker(Canvas canvas)
    {
        if ( !showPosition || (xGPS < ScreenLimitContainer.xMinScreen) || (xGPS > ScreenLimitContainer.xMaxScreen) || 
        	 (yGPS < ScreenLimitContainer.yMinScreen) || (yGPS > ScreenLimitContainer.yMaxScreen) ) 
        		return;
	        
        // The inner dot radius is about one millimetre, and the halo and arrow are sized as
        // multiples of it.
        float r = ScreenConstants.dpi/25f;
        
	    // Get pixel distance in map frame
	    float dp_dm = ZoomInfo.dp_dm;
	    
	    int xPos = (int)((xGPS - ScreenLimitContainer.xMinScreen)/dp_dm);
	    int yPos = (int)((yGPS - ScreenLimitContainer.yMinScreen)/dp_dm);
	    
		// Draw circle
	    canvas.drawCircle(xPos, yPos, r, gpsPaint);
		 
		// Transparent background 
		gpsPaint.setAlpha(transparencyValue);
		// The halo temporarily uses the translucent alpha; it is set back to 255 because the paint
		// is shared.
		canvas.drawCircle(xPos, yPos, 2*r, gpsPaint);
		gpsPaint.setAlpha(255);

		// Draw GPS arrow
	    canvas.rotate(compassBearing - 90.0f, xPos, yPos);
	    // The arrow is built pointing along +x from an arc of the halo to a tip at 3.5r. Rotating
	    // by bearing - 90 turns a bearing of 0 into an arrow pointing up the screen.
	    compassArrowGPS.reset();
	    RectF oval = new RectF(xPos-2*r, yPos-2*r, xPos+2*r, yPos+2*r);
	    compassArrowGPS.arcTo(oval, -20, 40);
	    compassArrowGPS.lineTo(xPos+3.5f*r, yPos);
	    compassArrowGPS.close();
	    compassArrowGPS.offset(0.2f*r, 0);
	    canvas.drawPath(compassArrowGPS, gpsPaint);
	    // Undoes the marker rotation so later drawing in onDraw is unaffected.
	    canvas.rotate(-compassBearing + 90.0f, xPos, yPos);
    }
     
     
     /**
      * Draws each member like the GPS marker but with their own bearing and an alias label;
      * members outside the window are skipped. Hiding the own position hides members too.
      */
     private void DrawGroupMembers(Canvas canvas)
    {        
        if ( !showPosition || groupMemberInfo.size() == 0 ) return;
        
        float r = ScreenConstants.dpi/25f;
        
	    // Get pixel distance in map frame
	    float dp_dm = ZoomInfo.dp_dm;
	    	
	    double x,y;
	    int xPos,yPos;
	    float bearing;
	    for (GroupCoordinate gc : groupMemberInfo) {
	    		x = gc.xCoordinate;
	    		y = gc.yCoordinate;
	    		bearing = (float)gc.compass;
	    		
		    	if ( (x < ScreenLimitContainer.xMinScreen) || (x > ScreenLimitContainer.xMaxScreen) || 
		        	 (y < ScreenLimitContainer.yMinScreen) || (y > ScreenLimitContainer.yMaxScreen) )  continue;
		
		        xPos = (int)((x - ScreenLimitContainer.xMinScreen)/dp_dm);
		        yPos = (int)((y - ScreenLimitContainer.yMinScreen)/dp_dm);
	        
			// Draw circle
		    canvas.drawCircle(xPos, yPos, r, groupGPSPaint);
			 
			// Transparent background 
		    groupGPSPaint.setAlpha(transparencyValue);
			canvas.drawCircle(xPos, yPos, 2*r, groupGPSPaint);
			groupGPSPaint.setAlpha(255);
	
			// Draw GPS arrow
		    canvas.rotate(bearing - 90.0f, xPos, yPos);
		    compassArrowGPS.reset();
		    RectF oval = new RectF(xPos-2*r, yPos-2*r, xPos+2*r, yPos+2*r);
		    compassArrowGPS.arcTo(oval, -20, 40);
		    compassArrowGPS.lineTo(xPos+3.5f*r, yPos);
		    compassArrowGPS.close();
		    compassArrowGPS.offset(0.2f*r, 0);
		    canvas.drawPath(compassArrowGPS, groupGPSPaint);
		    canvas.rotate(-bearing + 90.0f, xPos, yPos);
        
		    // The alias is placed to the lower right of the marker, outside the halo.
		    canvas.drawText(gc.alias, xPos + 2*r, yPos + 2*r, groupGPSPaint);
	    }   
    }
     
		
    /**
     * Draws a north-up needle in the top-left corner, below the action bar when one is shown. The
     * context must be a MainActivity, or the cast throws ClassCastException.
     */
    private void DrawCompassArrow(Canvas canvas)
    {
        if ( !showCompass ) return;
        
        int actionBarHeight = 0;
        MainActivity mainActivity = (MainActivity)getContext();
        ActionBar supportActionBar = mainActivity.getSupportActionBar();
        if (supportActionBar != null && supportActionBar.isShowing()) {
        		actionBarHeight = supportActionBar.getHeight();
        }
        
        // The needle is about 10 mm long and 3 mm wide, and its top-left position derives from the
        // same size.
        float compassSize = ScreenConstants.dpi*10f/25f;
        float r = compassSize;
        float w = ScreenConstants.dpi*3f/25f;
        float xPos = compassSize/1.5f;
        float yPos = actionBarHeight + xPos - r/2;
        
        // Rotates by the negative bearing about the needle centre so the red half keeps pointing
        // to north as the device turns.
        canvas.rotate(-compassBearing, xPos + w/2, yPos + r/2);
        compassArrow.reset();
        compassArrow.moveTo(xPos + w/2, yPos); // North
        compassArrow.lineTo(xPos + w,   yPos + r/2);
        compassArrow.lineTo(xPos, 	    yPos + r/2);
        compassArrow.close();
        canvas.drawPath(compassArrow, compassNorthPaint);
        canvas.drawPath(compassArrow, compassStrokePaint);

        compassArrow.reset();
        compassArrow.moveTo(xPos + w/2, yPos + r);   // South
        compassArrow.lineTo(xPos + w,   yPos + r/2);
        compassArrow.lineTo(xPos, 		yPos + r/2);
        compassArrow.close();
        canvas.drawPath(compassArrow, compassSouthPaint);
        canvas.drawPath(compassArrow, compassStrokePaint);
        
        // Reverses the needle rotation so later drawing is unaffected.
        canvas.rotate(compassBearing, xPos + w/2, yPos + r/2);

    }

	
	/**
	 * Draws the centre cross and reports the centre's coordinates in the chosen system. This is
	 * where screenCenterLatLong gets updated.
	 */
	private void DrawCrosshairs(Canvas canvas)
    {
        if ( !showCrosshairs ) return;
        
	    // Get pixel distance of current screen box
	    float dp_dm = ZoomInfo.dp_dm;
	    float xSize = ScreenLimitContainer.xMaxScreen - ScreenLimitContainer.xMinScreen;
	    float ySize = ScreenLimitContainer.yMaxScreen - ScreenLimitContainer.yMinScreen;
		
	    // Screen center in pixels
	    float pixelCorrectionfactor = 2.0f;
	    // Half the window size in map units divided by dp_dm gives the centre pixel; for example,
	    // a 4000 by 6000 window at dp_dm 5 gives pixel (400, 600).
	    float selectionBoxXSizePixels = xSize/(pixelCorrectionfactor*dp_dm);
	    float selectionBoxYSizePixels = ySize/(pixelCorrectionfactor*dp_dm);
        	
        float selectorSize = ScreenConstants.dpi*5f/25f;
        
        int xPos = (int)selectionBoxXSizePixels;
        int yPos = (int)selectionBoxYSizePixels;

    	  // Four arms of about 5 mm each, leaving a gap of a fifth of that around the exact
    	  // centre.
    	  canvas.drawLine(xPos-selectorSize, 		  yPos, xPos-selectorSize/5, yPos, cursorPaint); 
	    canvas.drawLine(xPos+selectorSize/5, 	  yPos, xPos+selectorSize, yPos, cursorPaint); 
	    canvas.drawLine(xPos, yPos-selectorSize, xPos, yPos-selectorSize/5, cursorPaint); 
	    canvas.drawLine(xPos, yPos+selectorSize/5, xPos, yPos+selectorSize, cursorPaint);
	    
	    double xPosMap = (ScreenLimitContainer.xMinScreen + ScreenLimitContainer.xMaxScreen)/2.0;
	    // The centre's y is mirrored back before converting to latitude/longitude, undoing the
	    // flip applied when projecting.
	    double yPosMap =  backgroundMapLimits.yMinMap +  backgroundMapLimits.yMaxMap - (ScreenLimitContainer.yMinScreen + ScreenLimitContainer.yMaxScreen)/2.0f;
	    CoordinateTransforms.grid_to_geodetic(yPosMap, xPosMap, screenCenterLatLong, getBackgroundMap().GetUTMZone());
	     
	    String latString = "";
	    String longString = "";
	    if (coordinateSystem == CoordinateTransforms.AllCoordinateSystems.WGS84)
	    {
	    		latString = GPSformat.format(screenCenterLatLong[0]) + " N";  
	    		longString = GPSformat.format(screenCenterLatLong[1]) + " E";    
	    }
	    else if(coordinateSystem == CoordinateTransforms.AllCoordinateSystems.SWEREF99TM)
	    {
			// For SWEREF99TM the grid values are shown directly, truncated to whole units; for
			// RT90 the latitude/longitude is converted again.
			latString = "N " + (int)yPosMap;
			longString = "E " + (int)xPosMap;
	    }
	    else if(coordinateSystem == CoordinateTransforms.AllCoordinateSystems.RT90)
	    {
			double[] xy = CoordinateTransforms.LatLongtoXY(screenCenterLatLong[0], screenCenterLatLong[1]);
			latString = "X " + (int)xy[0];
			longString = "Y " + (int)xy[1];
	    }
	
	    updateInfoPaneCoordinates(latString, longString);
	}

	
	/**
	 * Draws every waypoint inside the window as a small triangle with its name; the selected one
	 * is drawn translucent.
	 */
	private void DrawWaypointMarkers (Canvas canvas)
	{
		if ( !showWaypoints ) return;
		if (WaypointCollection.getInstance().waypoints.size() == 0 ) return;
		
		float markerSize = ScreenConstants.dpi*3f/25f;
	    // Get pixel distance in map frame
	    float dp_dm = ZoomInfo.dp_dm;
	    
        int xPos;
        int yPos;
        Path path;
	    
		Waypoint selectedWaypoint = WaypointCollection.getInstance().getActiveWaypoint();
	    for (Waypoint waypoint : WaypointCollection.getInstance().waypoints) {
			// Alpha is set before the bounds check on every iteration, so a skipped waypoint never
			// leaves the shared paint with the wrong value.
			if (waypoint == selectedWaypoint ) 
				waypointPaint.setAlpha(transparencyValue);
			else 
				waypointPaint.setAlpha(255);
					
			if ( (waypoint.x < ScreenLimitContainer.xMinScreen) || (waypoint.x > ScreenLimitContainer.xMaxScreen) || 
				 (waypoint.y < ScreenLimitContainer.yMinScreen) || (waypoint.y > ScreenLimitContainer.yMaxScreen) ) 
					continue;
		        
            xPos = (int)((waypoint.x - ScreenLimitContainer.xMinScreen)/dp_dm);
            yPos = (int)((waypoint.y - ScreenLimitContainer.yMinScreen)/dp_dm);
            
            // The triangle is drawn pointing along +x and rotated by -135 degrees plus any map
            // rotation about the waypoint, which counters the canvas rotation so the marker keeps
            // the same on-screen orientation.
            float rotationAngle = 0;
            if(canRotate())
            	rotationAngle = (float)this.getRotationAngle();
            
            canvas.rotate(-135 + rotationAngle, xPos, yPos); 
            	 
            path = new Path();
            path.moveTo(xPos, yPos); // Used for first point
            path.lineTo(xPos+markerSize, yPos-(markerSize/4));
            path.lineTo(xPos+markerSize, yPos+(markerSize/4));
            path.close();
            canvas.drawPath(path, waypointPaint);
            
            // The rotation is undone before the name is drawn, so labels are drawn in map
            // orientation at the waypoint position.
            canvas.rotate(135 - rotationAngle, xPos, yPos); 
            canvas.drawText(waypoint.name, xPos, yPos, waypointPaint); 
		}
	}
		
	/**
	 * Draws every stored path the current switches allow, converting points to pixels and breaking
	 * the line wherever it leaves the window.
	 */
	private void DrawMapPaths (Canvas canvas)
	{
	    if ( PathCollection.getInstance().paths.size() == 0 ) return;
	    
	    float dp_dm = ZoomInfo.dp_dm;
	    
	    // Get selected paths for later comparison
	    MapPath selectedPath = PathCollection.getInstance().getActivePath();
	
	    // Iterate through all paths
	    for (MapPath path : PathCollection.getInstance().paths ) {
	    	
	    	// Skip if the path type is disabled
	    	if ( (path.getPathType() == PathType.Log && !showPaths) || 
	    	     (path.getPathType() == PathType.Measure && !showMeasuredPaths) )
	    			continue;
	    	
	    	// Empty paths are skipped, which also keeps the start and end circle lookups below
	    	// from failing.
	    	if ( path.coords.size() == 0 ) continue;
	
	        if ( !path.isVisible() ) continue;  // Visibility flag on/off
	
	        //Is it selected?
	        if ( path == selectedPath && !this.isMeasuring() )
	        {
	            // The selected path is drawn translucent, except while measuring.
	            pathPaint.setAlpha(transparencyValue);
	            pathGapPaint.setAlpha(transparencyValue);
	            measurePaint.setAlpha(transparencyValue);
			    pathStartPaint.setAlpha(transparencyValue);
			    pathEndPaint.setAlpha(transparencyValue);
	        }
	        else
	        {
	            pathPaint.setAlpha(255);
	            pathGapPaint.setAlpha(255);
	            measurePaint.setAlpha(255);
			    pathStartPaint.setAlpha(255);
			    pathEndPaint.setAlpha(255);
	        }
	        
	        Path pathrecorded = new Path();
	        Path pathGap = new Path();
	        boolean firstpoint = false;
	        	        
	        int N = path.coords.size();
	        // Thins dense paths: getDist divided by the point count and dp_dm is the average pixel
	        // step, and points are skipped so drawn points are about 2 px apart. For example,
	        // 10000 / 5000 / 5 = 0.4 px gives jumps of 5.
	        int jumps = (int)Math.max(1.0,2.0/(path.getDist()/N/ZoomInfo.dp_dm));
	        int startSegment = -1;
	        int endSegment = -1;
	        
			int xScreen = 0;
			int yScreen = 0;
	        
	        // Without segment indices the path is one polyline; leaving the window resets
	        // firstpoint, so the next visible point starts a new subpath instead of drawing across
	        // the hidden part.
	        if (path.segments.size() < 1) {		
	        		for (int i = 0; i < N; i += jumps) {
	        			
	        			PointF coord = path.coords.get(i);
						
						xScreen = (int)((coord.x - ScreenLimitContainer.xMinScreen)/dp_dm);
						yScreen = (int)((coord.y - ScreenLimitContainer.yMinScreen)/dp_dm);

						//Is the point outside the boundaries?
						if( (coord.x < ScreenLimitContainer.xMinScreen) || (coord.x > ScreenLimitContainer.xMaxScreen) || 
							(coord.y < ScreenLimitContainer.yMinScreen) ||  (coord.y > ScreenLimitContainer.yMaxScreen)) {
							firstpoint = false;
							continue;
						}
						
						if(firstpoint) {
							pathrecorded.lineTo(xScreen, yScreen);
						} else {
							pathrecorded.moveTo(xScreen, yScreen); // Used for first point
							firstpoint = true;
						}
	        		}
	        }
	        else {
	        		// Segment indices split the points into runs [0, s0), [s0, s1) up to [last,
	        		// N); each value of c covers one run.
	        		for (int c = 0; c <= path.segments.size(); c++) {
					
	        			if (c==0)
	        				startSegment = 0;
					else
						startSegment = path.segments.get(c-1);
					
					if (c == path.segments.size())
						endSegment = path.coords.size();
					else
						endSegment = path.segments.get(c);
					
					for(int i = startSegment; i < endSegment; i += jumps) {
						
						PointF coord = path.coords.get(i);
						
			            xScreen = (int)((coord.x - ScreenLimitContainer.xMinScreen)/dp_dm);
						yScreen = (int)((coord.y - ScreenLimitContainer.yMinScreen)/dp_dm);
	
						//Is the point outside the boundaries?
						if( (coord.x < ScreenLimitContainer.xMinScreen) || (coord.x > ScreenLimitContainer.xMaxScreen) || 
								(coord.y < ScreenLimitContainer.yMinScreen) ||  (coord.y > ScreenLimitContainer.yMaxScreen)) {
							firstpoint = false;
							continue;
						}
						
						if(firstpoint) {
							// The first point of a segment is joined to the previous segment by a gap line
							if(c >= 0 && i == startSegment) {
								// The first visible point of a run closes a dashed gap line from
								// the previous run's last point, and the solid line restarts there
								// instead of joining across.
								pathGap.lineTo(xScreen, yScreen);
                                pathrecorded.moveTo(xScreen, yScreen);
							} else {
    			                pathrecorded.lineTo(xScreen, yScreen);
                                pathGap.moveTo(xScreen, yScreen);
							}
						} else {
							pathrecorded.moveTo(xScreen, yScreen); // Used for first point
                            pathGap.moveTo(xScreen, yScreen);
							firstpoint = true;
						}
	
					}
			}
	        }

        // draw the decided coordinates from all the line segments
        if (path.getPathType() == PathType.Log)        {
            // Logged paths get solid and dashed layers, while measured and group paths share the
            // measurement paint and have no gap layer.
            canvas.drawPath(pathrecorded, pathPaint);
            canvas.drawPath(pathGap, pathGapPaint);
        }
        else if (path.getPathType() == PathType.Measure) {
            canvas.drawPath(pathrecorded, measurePaint);
        } 
        else if (path.getPathType() == PathType.Group) {
          canvas.drawPath(pathrecorded, measurePaint);
        } 

        // Start and end circles are drawn at the true first and last points even when thinning
        // skipped them; Canvas clips any that are off screen.
        PointF coord0 = path.coords.get(0);
        PointF coord1 = path.coords.get(path.coords.size()-1);

        int x0Screen = (int)((coord0.x - ScreenLimitContainer.xMinScreen)/dp_dm);
        int y0Screen = (int)((coord0.y - ScreenLimitContainer.yMinScreen)/dp_dm);
        int x1Screen = (int)((coord1.x - ScreenLimitContainer.xMinScreen)/dp_dm);
        int y1Screen = (int)((coord1.y - ScreenLimitContainer.yMinScreen)/dp_dm);
        
        float pathWidth = ScreenConstants.dpi*1/25f;

        canvas.drawCircle(x0Screen, y0Screen, pathWidth, pathStartPaint);
        canvas.drawCircle(x1Screen, y1Screen, pathWidth, pathEndPaint);
	    }
	}
	
	/**
	 * Draws the measurement in progress with edit markers and a large end circle, then reports its
	 * length in the info pane. It is drawn only while measuring and once at least one point
	 * exists.
	 */
	private void DrawMeasuredPath (Canvas canvas)
	{
	    if (!measure || measurementPath == null || measurementPath.coords.size() == 0) return;
	
        measurePaint.setAlpha(255);
	    pathStartPaint.setAlpha(255);
	    pathEndPaint.setAlpha(255);
	    
	    Path pathrecorded = new Path();
	    float dist = 0.0f;
	    int xScreenPre = 0;
	    int yScreenPre = 0;
	    
	    boolean firstpoint = false;

        int N = measurementPath.coords.size();
        // Same thinning rule as DrawMapPaths, keeping drawn points about 2 px apart.
        int jumps = (int)Math.max(1.0,2.0/(measurementPath.getDist()/N/ZoomInfo.dp_dm));
        
        	// Get pixel distance in map frame
	    float dp_dm = ZoomInfo.dp_dm;
	    
        // Edit marker radius in pixels, derived from editMarkerRadius millimetres.
        float markerSize = (float)(editMarkerRadius*ScreenConstants.dpi/25);
        
        for (int i=0; i<N; i+=jumps )
	    {
	        PointF coord = measurementPath.coords.get(i);
	        
	        int xScreen = (int)((coord.x - ScreenLimitContainer.xMinScreen)/dp_dm);
	        int yScreen = (int)((coord.y - ScreenLimitContainer.yMinScreen)/dp_dm);
	        
	        if(firstpoint)
	    		dist += Math.sqrt(Math.pow(xScreen-xScreenPre,2.0) + Math.pow(yScreen-yScreenPre,2.0));
	        
	        // A marker is placed each time the accumulated on-screen length passes editMarkerDist
	        // millimetres, the spacing findActiveMeasurePoint uses to hit-test them.
	        if(dist > (editMarkerDist*ScreenConstants.dpi/25)) {
	        		canvas.drawCircle(xScreen, yScreen, markerSize, measureEndPaint);
	        		dist = 0.0f;
	        }
        
	        xScreenPre = xScreen;
	        yScreenPre = yScreen;
	        
	        //Is the point outside the boundaries?
	        if( (coord.x < ScreenLimitContainer.xMinScreen) || (coord.x > ScreenLimitContainer.xMaxScreen) || 
				(coord.y < ScreenLimitContainer.yMinScreen) ||  (coord.y > ScreenLimitContainer.yMaxScreen)) {
				firstpoint = false;
				continue;
			}
	        
	        if(firstpoint) {
		        pathrecorded.lineTo(xScreen, yScreen);
			} else {
				pathrecorded.moveTo(xScreen, yScreen); // Used for first point
				firstpoint = true;
			}
	    }
	    
	    canvas.drawPath(pathrecorded, measurePaint);
	    
	    PointF coord0 = measurementPath.coords.get(0);
	    PointF coord1 = measurementPath.coords.get(measurementPath.coords.size()-1);
	    
	    int x0Screen = (int)((coord0.x - ScreenLimitContainer.xMinScreen)/dp_dm);
	    int y0Screen = (int)((coord0.y - ScreenLimitContainer.yMinScreen)/dp_dm);
	    int x1Screen = (int)((coord1.x - ScreenLimitContainer.xMinScreen)/dp_dm);
	    int y1Screen = (int)((coord1.y - ScreenLimitContainer.yMinScreen)/dp_dm);
	    
	    float pathPointWidth = ScreenConstants.dpi*1/25f;
	    // The end circle uses measuredDistCircleRadius, the same size findActiveMeasurePoint
	    // treats as touching the last point.
	    float pathEndPointWidth =(float)(measuredDistCircleRadius*ScreenConstants.dpi/25);
	    
        canvas.drawCircle(x0Screen, y0Screen, pathPointWidth, pathStartPaint);
	    canvas.drawCircle(x1Screen, y1Screen, pathEndPointWidth, measureEndPaint);
	    
	    // measuredDistance is in meters and is shown in kilometres, e.g. 2350 becomes 2.35 before
	    // formatting.
	    updateInfoPaneMeasurement(MapPath.measureFormat.format(measuredDistance / 1000) + " KM");
	}

	
	/**
	 * Draws a ruler whose length is a round map distance, picked from the window width and
	 * labelled in m or km.
	 */
	private void DrawScaleRuler (Canvas canvas)
	{
	    // Get pixel distance in map frame
	    float dp_dm = ZoomInfo.dp_dm;
	
	    // Get the map width in meters and compute log the width to get the map length of the scale ruler in powers of 10
	    float mapWidth = ScreenLimitContainer.xMaxScreen - ScreenLimitContainer.xMinScreen;
	    
	    // Takes the largest power of ten not above half the width, multiplied by 5 if that is
	    // under a seventh of the width. Width 3000 gives 1000 (1 km), while width 8000 gives 1000
	    // < 1143, so 5000 (5 km).
	    float mapLength10 = (float)Math.pow(10.0, Math.floor(Math.log10(mapWidth/2)));
	    
	    // Convert the length from meters to screen pixels
	    if (mapLength10 < mapWidth/7) mapLength10 *= 5;
	    float length = mapLength10/dp_dm;
	  
		float w = ScreenConstants.dpi*0.3f/25f;
		float xPos = ScreenConstants.dpi*2/25f;
		float textSize = ScreenConstants.dpi*3.5f/25f;

		// If scale is at the bottom, we get bottom of map else get bottom of screen ( + consider infopane)
        float yMax;
		// When the window extends past the bottom of the map, the ruler sits at the map's bottom
		// edge rather than the screen's; the info pane height and a 2 mm margin are then taken
		// off.
		if(ScreenLimitContainer.yMaxScreen > backgroundMapLimits.yMaxMap)
			yMax = (backgroundMapLimits.yMaxMap - ScreenLimitContainer.yMinScreen)/dp_dm;
		else
			yMax = ScreenConstants.height;
		if(infoPane != null && infoPane.getIsVisible())
			yMax -= infoPane.getVisibleHeight(); 
		yMax -= xPos; //Offset scale text

	    canvas.drawRect(xPos, yMax - w, xPos+length, yMax, scaleRulerPaint); 
	    // Two short ticks rise from the bar at each end to mark the measured length.
	    canvas.drawRect(xPos, yMax - 3*w, xPos+w, yMax - w, scaleRulerPaint); 
	    canvas.drawRect(xPos+length-w, yMax - 3*w, xPos+length, yMax - w, scaleRulerPaint);
	    
	    scaleRulerPaint.setTextSize(textSize);

	    String scale;
	    // Integer label: lengths from 1000 up are shown as whole kilometres, shorter ones as whole
	    // meters.
	    if (mapLength10 >= 1000)
	    	scale = " " + Integer.toString((int)mapLength10/1000) +" km";
	    else
	       	scale = " " + Integer.toString((int)mapLength10) +" m";
	    
	    canvas.drawText(scale, xPos+length, yMax, scaleRulerPaint);
	}

	 
	    
    /**
     * Map units per pixel; the smaller of the two axes is used, so the whole window fits even if
     * its aspect differs slightly from the screen's.
     */
    private void getPixelDistInMapSpace ()
    {
        float dx_mm = (ScreenLimitContainer.xMaxScreen - ScreenLimitContainer.xMinScreen)/ScreenConstants.width;
        float dy_mm = (ScreenLimitContainer.yMaxScreen - ScreenLimitContainer.yMinScreen)/ScreenConstants.height;
        
        // Get the map distance corresponding to 1 pixel
        ZoomInfo.dp_dm = Math.min(dx_mm,dy_mm);
    }
    
	    
     /**
      * Decides whether overlays may be drawn at this zoom. They are hidden when the narrowest
      * overlay spans under a fifth of the window on both axes, or when it would be under
      * overlayMapSizeOutlineDrawLimit millimetres wide on screen.
      */
     private void setGridVisibility () {
         showGrid = true;
         
         float dx_mm = overlayMinMapWidth/(ScreenLimitContainer.xMaxScreen-ScreenLimitContainer.xMinScreen);
         float dy_mm = overlayMinMapWidth/(ScreenLimitContainer.yMaxScreen-ScreenLimitContainer.yMinScreen);
         
         if ( dx_mm<0.2f && dy_mm<0.2f )
             showGrid = false;
         
         // Convert world map size to pixels and check again
         float dp_dm = ZoomInfo.dp_dm;
         // Converts the overlay width to pixels and then to millimetres via dpi/25. For example,
         // 5000 map units at dp_dm 10 is 500 px, and at 400 dpi that is 31.25 mm, above the 10 mm
         // limit.
         dx_mm = overlayMinMapWidth/dp_dm;
         
         int dpi = ScreenConstants.dpi;
         dx_mm /= (float)dpi/25;
         if ( dx_mm<overlayMapSizeOutlineDrawLimit )
             showGrid = false;
     }

    
    /**
     * Left edge of the print area rounded to the nearest thousand. Java integer division truncates
     * toward zero, so 500 is added or subtracted first: 491800 becomes 492000, and -1600 becomes
     * -2000.
     */
    public int getXMinPrint() 
    { 
    		int i = (int)(xcMapPrint - widthMapPrint/2.0f);
    		i += i >= 0 ? 500 : -500;  // Make sure we round up or down depending on the sign
    		i = (i/1000)*1000; // Round to whole thousands
    		   return i;
    }   
    
    /**
     * The right edge is the rounded left edge plus the unrounded width, so the width itself is
     * preserved.
     */
    public int getXMaxPrint() { 
    		return (int)(getXMinPrint() + widthMapPrint); 
    }
    
    /**
     * Bottom edge in grid terms, mirroring the centre back before subtracting half the height, and
     * rounded like getXMinPrint.
     */
    public int getYMinPrint() 
    { 
    		int i = (int)( (backgroundMapLimits.yMinMap + backgroundMapLimits.yMaxMap - ycMapPrint) - heightMapPrint/2.0f);
    		i += i >= 0 ? 500 : -500;  // Make sure we round up or down depending on the sign
    		i = (i/1000)*1000; // Round to whole thousands
		    return i;
     }
    
    public int getYMaxPrint() { 
    		return (int)(getYMinPrint() + heightMapPrint); 
    }

	/**
	 * Both orientations use an A1 page; only the suffix changes.
	 */
	public String getPrintType()
	{
		if (printOrientation == PrintOrientationEnum.Landscape)
			return "A1_Landscape";
		else
			return "A1_Portrait";
	}

	public int getPrintScale ()
	{
		if( printScale == PrintScaleEnum.Large )
			return 100000;  // Scale denominator
		else
			return 50000;
	}
	
    
    /**
     * True when the narrowest overlay spans more than half the window on either axis; Redraw then
     * searches for overlays even with outlines switched off.
     */
    private boolean displayOverlayMapData() {
        boolean mapTest = false;
        float dx_mm = overlayMinMapWidth/(ScreenLimitContainer.xMaxScreen-ScreenLimitContainer.xMinScreen);
        float dy_mm = overlayMinMapWidth/(ScreenLimitContainer.yMaxScreen-ScreenLimitContainer.yMinScreen);
        if (dx_mm > 0.5f || dy_mm > 0.5f)
            mapTest = true;
        return mapTest;
    }

    /**
     * Emergency release after an OutOfMemoryError: all tile images of every map are dropped, and
     * finalization and garbage collection are requested.
     */
    private void freeMemory() {
        getBackgroundMap().clearAllLoadedImageFiles();
        for (Map map : getOverlayMaps().values()) {
        		map.clearAllLoadedImageFiles();
        }
        
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
	}
    
	/**
	 * Forwards to the pane only when initialize has supplied one; the other pane helpers follow
	 * the same rule.
	 */
	public void updateInfoPaneCoordinates(String latitude, String longitude) {
        if (infoPane != null)
        		infoPane.updateCoordinates(latitude, longitude);
	}
	
	/**
	 * Shows distance, time and velocity for the path selected in PathCollection.
	 */
	public void updateInfoPane() {
        if (infoPane != null)
        		infoPane.update(PathCollection.getInstance().presentDistance(), PathCollection.getInstance().presentTime(), PathCollection.getInstance().presentVelocity());
	}
	
	/**
	 * Shows the same three values, but for the path currently being logged.
	 */
	public void updateInfoPaneLogging() {
        if (infoPane != null)
        		infoPane.update(PathCollection.getInstance().presentLoggedDistance(), PathCollection.getInstance().presentLoggedTime(), PathCollection.getInstance().presentLoggedVelocity());
	}
	
	/**
	 * Clears the pane when no path is selected any more.
	 */
	public void resetInfoPane() {
        if (infoPane != null)
        		infoPane.reset();
	}
	
	/**
	 * Receives the already formatted measurement string built by DrawMeasuredPath.
	 */
	public void updateInfoPaneMeasurement(String measurement) {
        if (infoPane != null)
        		infoPane.updateMeasurement(measurement);
	}
}
