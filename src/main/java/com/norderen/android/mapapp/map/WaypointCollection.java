/*
 * Keeps the app's waypoints in one shared in-memory list and mirrors each one to its own GPX file
 * under the userdata waypoints folder of the app path. initialize empties the list and rebuilds it
 * from those files, then fits each waypoint to the current background map. addWaypoint and the
 * serialize methods write files, and deleteActiveWaypoint removes both the list entry and its
 * file. One waypoint at a time can be marked active for the methods that act on it, and
 * deserializeWaypointsFromString turns GPX text into Waypoint objects for both stored and imported
 * content.
 */
package com.norderen.android.mapapp.map;

import android.util.Xml;

import com.norderen.android.mapapp.purchase.Globals;
import com.norderen.android.mapapp.utils.GpxUtils;
import com.norderen.android.mapapp.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WaypointCollection {

    /**
     * Opens a GPX 1.1 document; serialized waypoints go between this and GPX_FOOTER, which closes
     * the gpx element.
     */
    private static final String GPX_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"MapApp Topo\">\n\t<metadata>\n\t\t<link href=\"http://www.vendor.example\">\n\t\t\t<text>Example Vendor</text>\n\t\t</link>\n\t</metadata>\n";
    private static final String GPX_FOOTER = "</gpx>\n";

    /**
     * Created eagerly, so every caller of getInstance shares the same list and active waypoint.
     */
    private static final WaypointCollection instance = new WaypointCollection();
    public List<Waypoint> waypoints = new ArrayList<>();
    private Waypoint activeWaypoint = null;
    private static final String GPX_WAYPOINTS_FILE_PATH_DIR = "userdata" + File.separator + "waypoints";

    public static WaypointCollection getInstance() {
        return instance;
    }

    public Waypoint getActiveWaypoint() {
        return activeWaypoint;
    }

    public void setActiveWaypoint(Waypoint activeWaypoint) {
        this.activeWaypoint = activeWaypoint;
    }

    public String getActiveWaypointName() {
        return activeWaypoint == null ? "" : activeWaypoint.getName();
    }

    public void setActiveWaypointName(String title) {
        if (activeWaypoint != null)
            activeWaypoint.setName(title);
    }

    public void clearActiveWaypoint() {
        this.activeWaypoint = null;
    }

    public boolean isWaypointSelected() {
        return activeWaypoint != null;
    }

    /**
     * Clearing first keeps a repeated call from doubling the list; waypoints are fitted to map
     * limits and UTM zone only when a background map is loaded.
     */
    public void initialize() {
        clear();

        deserializeWaypointsFromFiles();

        if (MapCollection.getInstance().getBackgroundMap() != null)
            for (Waypoint w : waypoints)
                w.initialize(MapCollection.getInstance().getBackgroundMap().getMapLimits(), MapCollection.getInstance().getBackgroundMap().GetUTMZone());
    }

    public void clear() {
        waypoints.clear();
        clearActiveWaypoint();
    }

    /**
     * A background map must be loaded, since its limits and zone are read without a null check;
     * the save goes through buildGpxFile, which gives the waypoint an ID if it has none.
     */
    public void addWaypoint(String name, double lat, double lon) throws IOException {
        Waypoint w = new Waypoint(name, lat, lon, 0, new Date());
        w.initialize(MapCollection.getInstance().getBackgroundMap().getMapLimits(), MapCollection.getInstance().getBackgroundMap().GetUTMZone());
        waypoints.add(w);

        serializeWaypointToFile(w, false, "");
    }

    public void deleteActiveWaypoint() {
        if (activeWaypoint != null) {
            waypoints.remove(activeWaypoint);
            File file = getGpxFile(activeWaypoint);

            if (file.exists())
                file.delete();
        }
    }

    public void serializeActiveWaypoint(boolean useCustomFile, String customFilePath) throws IOException {
        if (activeWaypoint == null) return;

        serializeWaypointToFile(activeWaypoint, useCustomFile, customFilePath);
    }

    public void serializeWaypoints(List<Waypoint> waypoints) throws IOException {

        for (Waypoint w : waypoints) {
            serializeWaypointToFile(w, false, "");
        }
    }

    /**
     * Overwrites the target file, which ends up holding this one waypoint between header and
     * footer; without a custom path the waypoint's own file is used.
     */
    public void serializeWaypointToFile(Waypoint w, boolean useCustomFile, String customFilePath) throws IOException {

        File f;
        if (useCustomFile) {
            f = new File(customFilePath);
            f.createNewFile();
        } else {
            f = buildGpxFile(w);
            f.createNewFile();
        }

        String content = GPX_HEADER;
        content += w.serialize();
        content += GPX_FOOTER;

        try (FileOutputStream o = new FileOutputStream(f);
             OutputStreamWriter osw = new OutputStreamWriter(o)) {
            osw.append(content);
        }
    }

    /**
     * The flags let a file be built in steps, e.g. a first call with append false and header true,
     * later calls with append true, the last adding the footer.
     */
    public void serializeAllWaypointsToFile(String customFilePath, boolean append, boolean includeHeader, boolean includeFooter) throws IOException {

        File f = new File(customFilePath);

        if (!append) {
            f.createNewFile();
        }

        try (FileOutputStream o = new FileOutputStream(f, append);
             OutputStreamWriter osw = new OutputStreamWriter(o)) {
            if (includeHeader) osw.append(GPX_HEADER);

            for (Waypoint w : waypoints)
                osw.append(w.serialize());

            if (includeFooter) osw.append(GPX_FOOTER);
        }
    }

    /**
     * Each parsed waypoint gets its own new file; they reach the in-memory list on the next
     * initialize.
     */
    public void appendWaypointsFromFile(String fileContent) throws IOException, XmlPullParserException {
        List<Waypoint> waypoints = deserializeWaypointsFromString(fileContent);

        serializeWaypoints(waypoints);
    }

    /**
     * Expects names like waypoint_42.gpx, where 42, the text after the last underscore, becomes
     * the ID; only the first waypoint in each file is kept.
     */
    private void deserializeWaypointsFromFiles() {

        File dir = new File(Globals.APP_PATH, GPX_WAYPOINTS_FILE_PATH_DIR);
        File[] directoryListing = dir.listFiles();

        if (directoryListing != null) {
            for (File child : directoryListing) {

                if (child.isFile() && child.getName().endsWith(".gpx")) {
                    String fileName = child.getName();
                    int dotPos = fileName.lastIndexOf(".");

                    if (dotPos > 0) {
                        String fileNameWithoutExt = fileName.substring(0, dotPos);

                        int underscorePos = fileNameWithoutExt.lastIndexOf("_");

                        if (underscorePos > 0) {
                            if (underscorePos == fileNameWithoutExt.length() - 1) continue; // Names ending with "_" carry no ID and are skipped.

                            try {
                                // A non-numeric ID such as waypoint_abc.gpx makes parseLong throw,
                                // and the catch deletes that file.
                                long id = Long.parseLong(fileNameWithoutExt.substring(underscorePos + 1, fileNameWithoutExt.length()));

                                List<Waypoint> waypoints = deserializeWaypointsFromString(GpxUtils.getGPXFileContent(child));

                                if (waypoints.size() > 0) {
                                    Waypoint w = waypoints.get(0);
                                    w.setID(id);
                                    this.waypoints.add(w);
                                }
                            } catch (Exception ex) {
                                // Something is wrong with file, remove it
                                child.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the XML events once, collecting ele, name and time text and the wpt lat and lon; each
     * closing wpt builds one Waypoint.
     */
    public static List<Waypoint> deserializeWaypointsFromString(String fileContent) throws XmlPullParserException, IOException {

        double lon;
        double lat;
        String lonStr;
        String latStr;
        String elevationStr;
        String name;
        String timeStr;
        double elevation;
        List<Waypoint> wpts = new ArrayList<>();

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(fileContent));

        // Values collected for the current waypoint, reset after it has been added
        elevationStr = "";
        name = "";
        timeStr = "";
        lonStr = "";
        latStr = "";

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // getName is null for text events, which is why each test checks the event type before
            // comparing names.
            String tagName = parser.getName();

            if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("ele")) {
                // Steps onto the inner text event; for an empty element this lands on the end tag
                // and getText gives null.
                parser.next();
                elevationStr = parser.getText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("name")) {
                parser.next();
                name = parser.getText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("wpt")) {
                lonStr = parser.getAttributeValue(null, "lon");
                latStr = parser.getAttributeValue(null, "lat");
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("time")) {
                parser.next();
                timeStr = parser.getText();
            }

            if (parser.getEventType() == XmlPullParser.END_TAG && tagName.equals("wpt")) {

                lon = Double.parseDouble(lonStr);
                lat = Double.parseDouble(latStr);
                // A missing or empty ele gives elevation 0, and a null name becomes an empty
                // string.
                elevation = elevationStr == null || elevationStr.equals("") ? 0d : Double.parseDouble(elevationStr);
                name = name == null ? "" : name;
                // Long.MIN_VALUE marks a waypoint without usable time; it stays when parsing
                // fails, since the error is only printed.
                Date date = new Date(Long.MIN_VALUE);

                if (!StringUtils.isNullOrEmpty(timeStr)) {

                    try {
                        date = Waypoint.dateFormat.parse(timeStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Waypoint w = new Waypoint(name, lat, lon, elevation, date);
                wpts.add(w);

                elevationStr = "";
                name = "";
                timeStr = "";
                lonStr = "";
                latStr = "";
            }
        }

        return wpts;
    }

    /**
     * ID 0 counts as unassigned, so only the first save draws a new ID and later saves reuse the
     * same file.
     */
    public static File buildGpxFile(Waypoint w) {
        if (w.getID() == 0) {
            w.setID(GpxUtils.getNewPathID());
        }
        return getGpxFile(w);
    }

    /**
     * Builds the path only, so an unsaved waypoint with ID 0 maps to waypoint_0.gpx.
     */
    public static File getGpxFile(Waypoint w) {
        return new File(Globals.APP_PATH, GPX_WAYPOINTS_FILE_PATH_DIR + File.separator + "waypoint_" + w.getID() + ".gpx");
    }
}
