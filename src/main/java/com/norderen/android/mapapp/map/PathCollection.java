/*
 * Keeps the app's single list of map paths and which of them is selected and which is being
 * recorded, and moves paths between that list and GPX files. Paths load from the files in the
 * paths folder, one path per file, named by path ID, and each change is written back as a whole
 * file. Recording adds the logging path to the list, appends points to it and saves it when the
 * path asks to be saved. Tap selection projects each visible path to screen pixels and picks the
 * nearest one. Call initialize after the background map is set, because projection needs its
 * limits and zone.
 */
package com.norderen.android.mapapp.map;

import android.graphics.PointF;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PathCollection {
    /**
     * Single shared instance, so the list, the selection and the recording are the same for every
     * caller.
     */
    private static final PathCollection INSTANCE =  new PathCollection();
    /**
     * Relative to Globals.APP_PATH; every path file lives here as path_<ID>.gpx.
     */
    private static final String GPX_PATHS_FILE_PATH_DIR = "userdata" + File.separator + "paths";

    /**
     * While recording, the logging path is also an element of this list, so it is drawn and
     * selectable like any loaded path.
     */
    public List<MapPath> paths = new ArrayList<MapPath>();

    private MapPath loggingPath = null;
    private MapPath activePath = null;

    public static PathCollection getInstance() {
        return INSTANCE;
    }

    public MapPath getLoggingPath() {
        return loggingPath;
    }

    public void clearLoggingPath() {
        loggingPath = null;
    }

    public MapPath getActivePath() {
        return activePath;
    }

    public String getActivePathName() {
        return (activePath == null) ? "" : activePath.getName();
    }

    public void setActivePathName(String pathName) {
        if (activePath != null) {
            activePath.setName(pathName);
        }
    }

    public void setActivePath(MapPath activePath) {
        this.activePath = activePath;
    }

    public void clearActivePath() {
        this.activePath = null;
    }

    public boolean isPathSelected() {
        return (activePath != null);
    }

    /**
     * Clears first, so reloading never duplicates paths. A path being recorded is kept, in place
     * of the copy last written to its file. Paths are projected only when a background map
     * exists; otherwise they stay unprojected.
     */
    public void initialize() {
        // The recording path is held in a local because clear() below nulls the field.
        MapPath recording = loggingPath;
        clear(); // First we must remove any previously-loaded paths

        deserializePathsFromFiles();
        if (recording != null) {
            // The file on disk can lag behind the points held in memory, so the loaded copy with
            // the same ID is dropped and the in-memory recording takes its place, at the end of
            // the list.
            paths.removeIf(path -> path.getID() == recording.getID());
            paths.add(recording);
            loggingPath = recording;
        }

        // Without a background map there are no limits or zone to project with, so the paths keep
        // only their WGS coordinates.
        if (MapCollection.getInstance().getBackgroundMap() != null) {
            for (MapPath path : paths) {
                path.initialize(MapCollection.getInstance().getBackgroundMap().getMapLimits(),
                        MapCollection.getInstance().getBackgroundMap().GetUTMZone());
            }
        }
    }

    /**
     * Also drops the selection and the recording reference, so initialize always ends with no
     * active path.
     */
    public void clear() {
        paths.clear();
        clearActivePath();
        clearLoggingPath();
    }

    /**
     * The path stays in the list even when writing its file throws.
     */
    public void addPath(MapPath path) throws IOException {
        paths.add(path);

        // Serialize the new path
        serializePathToFile(path, false, "");
    }

    public void createNewLoggingPath() {
        // Does nothing while a recording is already open, so repeated calls never add a second
        // logging path.
        if (loggingPath == null) {
            loggingPath = new MapPath();

            paths.add(loggingPath);
        }
    }

    /**
     * Starting a new segment keeps points logged after the pause from being joined by a line to
     * those before it.
     */
    public void pauseLogging() {
        if (loggingPath != null) {
            loggingPath.addSegment();
        }
    }

    /**
     * Only drops the reference: the path stays in the list and its file is not written here.
     */
    public void stopLogging() {
        clearLoggingPath();
    }

    public String presentLoggedDistance() {
        return loggingPath != null ? loggingPath.presentDistance() : "";
    }

    public String presentLoggedTime() {
        return loggingPath != null ? loggingPath.presentTime(true) : "";
    }

    public String presentLoggedVelocity() {
        return loggingPath != null ? loggingPath.presentVelocity() : "";
    }

    public String presentDistance() {
        return activePath != null ? activePath.presentDistance() : "";
    }

    public String presentTime() {
        return activePath != null ? activePath.presentTime(false) : "";
    }

    public String presentVelocity() {
        return activePath != null ? activePath.presentVelocity() : "";
    }

    /**
     * Compares references, so a separate path loaded from the same file does not count as equal.
     */
    public boolean isActivePathEqualToLoggingPath() {
        return (activePath != null && activePath == loggingPath);
    }

    /**
     * Selects the visible path nearest to the tap at screen pixel (x, y), if one lies closer than
     * distanceTarget; otherwise the active path is left as it is. Each time a path wins,
     * distanceTarget shrinks to its distance, so a later path must be nearer still, and the last
     * winner stays active.
     */
    public void MarkPath(float x, float y, double distanceTarget) {
        float dp_dm = ZoomInfo.dp_dm;

        for (MapPath path : paths) {
            if (!path.isVisible()) {
                continue;
            }

            if (path.coords.size() == 1) {
                PointF coord = path.coords.get(0);
                // Map units become screen pixels by subtracting the screen's minimum and dividing
                // by dp_dm: with coord.x 1500, xMinScreen 1000 and dp_dm 2, the pixel is 250.
                int xPathOnScreen = (int) ((coord.x - ScreenLimitContainer.xMinScreen) / dp_dm);
                int yPathOnScreen = (int) ((coord.y - ScreenLimitContainer.yMinScreen) / dp_dm);

                double d = Math.sqrt(Math.pow((xPathOnScreen - x), 2) + Math.pow((yPathOnScreen - y), 2));
                if (d < distanceTarget) {
                    setActivePath(path);
                    distanceTarget = d;
                }
            } else {
                // Each pair of neighbouring points is one segment checked against the tap; a path
                // with no points runs this loop zero times and is never chosen.
                for (int i = 0; i < path.coords.size() - 1; i++) {
                    PointF coord = path.coords.get(i);
                    int xPathOnScreen1 = (int) ((coord.x - ScreenLimitContainer.xMinScreen) / dp_dm);
                    int yPathOnScreen1 = (int) ((coord.y - ScreenLimitContainer.yMinScreen) / dp_dm);

                    coord = path.coords.get(i + 1);
                    int xPathOnScreen2 = (int) ((coord.x - ScreenLimitContainer.xMinScreen) / dp_dm);
                    int yPathOnScreen2 = (int) ((coord.y - ScreenLimitContainer.yMinScreen) / dp_dm);

                    double d = path.pointLineDistance(xPathOnScreen1, yPathOnScreen1, xPathOnScreen2, yPathOnScreen2, x, y);
                    if (d < distanceTarget) {
                        setActivePath(path);
                        distanceTarget = d;
                    }
                }
            }
        }
    }

    public void deleteActivePath() {
        if (activePath != null) {
            paths.remove(activePath);

            // The file name comes from the path's ID, so the file removed is the one its saves
            // went to.
            File pathFile = getGpxFile(activePath);
            if (pathFile.exists()) {
                pathFile.delete();
            }
            // Deleting the path being recorded also ends the recording, so no later point goes to
            // the deleted path.
            if (activePath == loggingPath) {
                clearLoggingPath();
            }
            clearActivePath();
        }
    }

    public void addPointToLoggingFile(Date date, double latitude, double longitude, double altitude, float x, float y) {
        if (loggingPath != null) {
            loggingPath.addPoint(date, latitude, longitude, altitude, x, y);

            if (loggingPath.shouldSerialize()) {
                try {
                    // Write errors are only printed, so a failed save never interrupts recording;
                    // the next save rewrites the whole file.
                    serializeLoggingPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void serializeLoggingPath() throws IOException {
        if (loggingPath != null) {
            // Serialize the logging path to its GPX file
            serializePathToFile(loggingPath, false, "");
        }
    }

    public void serializeActivePath(boolean useTargetFile, String targetFileName) throws IOException {
        if (activePath != null) {
            // Serialize the active path to its GPX file or the given target file
            serializePathToFile(activePath, useTargetFile, targetFileName);
        }
    }

    /**
     * A path whose ID matches one already in the list is skipped, so an import never overwrites a
     * file of a loaded path.
     */
    public void serializePaths(List<MapPath> pathsToSave) throws IOException {
        for (MapPath pathToSave: pathsToSave) {
            boolean isSerialized = false;
            for (MapPath path : paths) {
                if (path.getID() == pathToSave.getID()) {
                    isSerialized = true;
                }
            }
            if (isSerialized) {
                continue;
            }

            // Serialize the path to its GPX file
            serializePathToFile(pathToSave, false, "");
        }
    }

    public void serializePathToFile(MapPath path, boolean useTargetFile, String targetFileName) throws IOException {
        File outputFile;

        // A given target file takes the place of the path's own file, for example to export;
        // otherwise buildGpxFile gives the path an ID first if it has none.
        if (useTargetFile) {
            outputFile = new File(targetFileName);
            outputFile.createNewFile();
        } else {
            outputFile = buildGpxFile(path);
            outputFile.createNewFile();
        }

        // Save header
        String serializedPoints = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"MapApp Topo\">\n\t<metadata>\n\t\t<link href=\"http://www.maps.example\">\n\t\t\t<text>Example Software Ltd</text>\n\t\t</link>\n\t</metadata>\n";

        // Save path
        serializedPoints += path.serialize();

        serializedPoints += "</gpx>\n";

        // Closing the writer flushes its buffered text into fOut before fOut is closed, also when
        // writing fails.
        try (FileOutputStream fOut = new FileOutputStream(outputFile);
             OutputStreamWriter osw = new OutputStreamWriter(fOut)) {
            // Write the string to the file
            osw.append(serializedPoints);
        }
    }

    /**
     * With appendToFile, one GPX file can be built over several calls: header on the first call,
     * footer on the last, all paths in the list each time.
     */
    public void serializeAllPathsToFile(String gpxFilePath, boolean appendToFile, boolean saveHeader, boolean saveFooter) throws IOException {
        File outputFile = new File(gpxFilePath);
        if (!appendToFile) {
            outputFile.createNewFile();
        }

        try (FileOutputStream fOut = new FileOutputStream(outputFile, appendToFile);
             OutputStreamWriter osw = new OutputStreamWriter(fOut)) {
            if (saveHeader) {
                // Save header
                osw.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"MapApp Topo\">\n\t<metadata>\n\t\t<link href=\"http://www.maps.example\">\n\t\t\t<text>Example Software Ltd</text>\n\t\t</link>\n\t</metadata>\n");
            }

            for (MapPath path : paths) {
                osw.append(path.serialize());
            }

            if (saveFooter) {
                // Save footer
                osw.append("</gpx>\n");
            }
        }
    }

    /**
     * The file content is parsed before initialize reloads the list from disk, so a parse error
     * leaves the list untouched; the imported paths are then written to their own files.
     */
    public void appendPathsFromFile(String gpxFileContent) throws IOException, XmlPullParserException, ParseException {
        List<MapPath> importedPaths = deserializePathsFromString(gpxFileContent);
        initialize();
        serializePaths(importedPaths);
    }

    private void deserializePathsFromFiles() {
        // listFiles gives null when the folder is missing or cannot be read, which loads nothing.
        File[] gpxFiles = new File(Globals.APP_PATH, GPX_PATHS_FILE_PATH_DIR).listFiles();
        if (gpxFiles != null) {
            for (File file : gpxFiles) {
                if (file.isFile()) {
                    String fileName = file.getName();
                    if (fileName.endsWith(".gpx")) {
                        // The ID is the text after the last underscore of the name without
                        // extension: "path_42.gpx" gives "path_42" and then 42.
                        int separatorIndex = fileName.lastIndexOf(".");
                        if (separatorIndex > 0) {
                            String fileNameWithoutExt = fileName.substring(0, separatorIndex);

                            separatorIndex = fileNameWithoutExt.lastIndexOf("_");
                            // Names with no underscore, one at the start, or one at the very end
                            // hold no ID and are left alone, not deleted.
                            if (separatorIndex > 0 && separatorIndex != fileNameWithoutExt.length() - 1) {
                                separatorIndex ++;
                                long pathID;
                                try {
                                    pathID = Long.parseLong(fileNameWithoutExt.substring(separatorIndex, fileNameWithoutExt.length()));

                                    List<MapPath> filePaths = deserializePathsFromString(GpxUtils.getGPXFileContent(file));
                                    if (filePaths.size() > 0) {
                                        // Only the first path of a file is used, and it takes the
                                        // ID from the file name, not any ID the parser gave it.
                                        MapPath path = filePaths.get(0);

                                        // A path needs at least two points to form a line; files
                                        // with fewer are deleted.
                                        if (path.coordsWGS.size() > 1) {
                                            path.setID(pathID);
                                            paths.add(path);
                                        } else {
                                            // The GPX file is invalid
                                            file.delete();
                                        }
                                    } else {
                                        // The GPX file is invalid
                                        file.delete();
                                    }

                                } catch (Exception e) {
                                    // The file name or its content could not be read
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads tracks and routes from GPX text in a single pass. Text of ele, time and point
     * coordinates is kept in locals until the point ends, and name, desc and number until the
     * track or route ends; each trk or rte starts a new MapPath.
     */
    public static List<MapPath> deserializePathsFromString(String xmlContent) throws XmlPullParserException, IOException, ParseException {
        List<MapPath> importedPaths = new ArrayList<MapPath>();

        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, tag names are matched exactly as written, so a prefixed tag would
        // match none of the names below.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xmlContent));

        boolean isRoute = false;
        String elevation = "";
        String name = "";
        String description = "";
        String numberStr = "";
        String timeStr = "";
        String lon = "";
        String lat = "";
        MapPath mapPath = null;

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();

            if (parser.getEventType() == XmlPullParser.START_TAG && (tagName.equals("trk") || tagName.equals("rte"))) {
                isRoute = tagName.equals("rte");
                mapPath = new MapPath();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("ele")) {
                // Moves to the text inside the element; an empty element gives null here, which is
                // why name and number are checked for null at the end of the track.
                parser.next();
                elevation = parser.getText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("name")) {
                parser.next();
                name = parser.getText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("desc")) {
                parser.next();
                description = parser.getText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("number")) {
                parser.next();
                numberStr = parser.getText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && tagName.equals("time")) {
                parser.next();
                timeStr = parser.getText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG && (tagName.equals("trkpt") || tagName.equals("rtept"))) {
                lon = parser.getAttributeValue(null, "lon");
                lat = parser.getAttributeValue(null, "lat");
            }

            // The type checks come first in each condition, so text events, whose name is null,
            // never reach equals.
            if (parser.getEventType() == XmlPullParser.END_TAG && (tagName.equals("trkpt") || tagName.equals("rtept"))) {
                double lonDouble = Double.parseDouble(lon);
                double latDouble = Double.parseDouble(lat);
                double elevationDouble = StringUtils.isNullOrEmpty(elevation) ? 0.0 : Double.parseDouble(elevation);

                // A point without a time, or whose time fits no supported format, gets the time of
                // import.
                Date date = new Date(); // This is just a default value
                if (!StringUtils.isNullOrEmpty(timeStr)) {
                    // Every format is tried and none stops the loop, so the last format that
                    // parses is the one used.
                    for (String dateFormat : MapPath.supportedDateFormats) {
                        try {
                            SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
                            // The 'Z' marks UTC.
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            date = format.parse(timeStr);
                        } catch (ParseException e) {
                            // Not this format, try the next one
                        }
                    }
                }

                mapPath.addPoint(date, latDouble, lonDouble, elevationDouble);

                // Point values are reset so a missing ele or time is not carried over from the
                // previous point.
                timeStr = lon = lat = elevation = "";
            } else if (parser.getEventType() == XmlPullParser.END_TAG && (tagName.equals("trkseg") || tagName.equals("rteseg"))) {
                mapPath.addSegment();
            } else if (parser.getEventType() == XmlPullParser.END_TAG && (tagName.equals("trk") || tagName.equals("rte"))){
                if (name == null) {
                    name = "";
                }
                if (numberStr == null) {
                    numberStr = "";
                }
                mapPath.name = name;

                if (isRoute) {
                    // Routes always get type "Measure"; tracks take their type from desc, which is
                    // not reset between tracks.
                    mapPath.setPathType("Measure");
                } else {
                    mapPath.setPathType(description);
                }

                mapPath.number = numberStr;

                // A path without an ID gets a fresh one, so each imported path has a file name of
                // its own.
                if (mapPath.getID() == 0) {
                    mapPath.setID(GpxUtils.getNewPathID());
                }
                importedPaths.add(mapPath);
                // Only the name is reset; number and description keep their last value for a
                // following track that lacks them.
                name = "";
            }
        }

        return importedPaths;
    }

    /**
     * Assigns an ID first when the path has none, so saves never go to path_0.gpx as getGpxFile
     * would give for ID 0.
     */
    public static File buildGpxFile(MapPath path) {
        if (path.getID() == 0) {
            path.setID(GpxUtils.getNewPathID());
        }

        return getGpxFile(path);
    }

    public static File getGpxFile(MapPath path) {
        String gpxFileName = GPX_PATHS_FILE_PATH_DIR + File.separator
                + "path_" + path.getID() + ".gpx";
        return new File(Globals.APP_PATH, gpxFileName);
    }
}
