/*
 * MapPath holds one track or measurement as parallel per-point lists of timestamps, elevations,
 * map-grid points and WGS84 lon/lat points, plus segment start indices that mark breaks between
 * stretches. Points arrive through the addPoint overloads or are rebuilt from WGS84 in initialize,
 * and the bounding box is kept current so isVisible can cull against the screen limits.
 * calculateDistance and calculateTime skip the step into each segment start and feed the present*
 * strings, while serialize writes the same points as GPX track or route elements.
 * compressRecursively drops near-straight points from every list at once, and moveEditPoint
 * reshapes Measure paths around indices given by setEditingPoints.
 */
package com.norderen.android.mapapp.map;

import android.graphics.PointF;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MapPath {

    /**
     * Log and Group paths serialize as GPX trk elements and Measure paths as rte elements; Measure
     * paths also report zero time and velocity.
     */
    public enum PathType {
        Log,
        Measure,
        Group
    }

    private long ID = 0;
    private PathType pathType = PathType.Log;

    /**
     * shouldSerialize is true whenever the grid point count is a multiple of this value, e.g. at
     * 10, 20, 30 points, and also at zero points.
     */
    private int serializingInterval = 10;

    /**
     * moveEditPoint uses ind0 as the fixed start, ind1 as the dragged point and ind2 as the fixed
     * end of the stretch it reshapes.
     */
    private int ind0, ind1, ind2; // indicies of grabbed points at start and stop and current measuring point.
    /**
     * The timed addPoint rejects a point closer than pathDistTol to the previous grid point, or
     * reached faster than pathVelocityTol grid units per second.
     */
    public double pathDistTol = 10.0;
    public double pathVelocityTol = 30.0;

    public String name = "";

    public static String[] supportedDateFormats = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
    };
    /**
     * serialize writes every time with this shared formatter, so the output always carries
     * milliseconds and a UTC time.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    static {
        // The 'Z' marks UTC, so the times are written in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Two decimals, e.g. presentDistance of 1234.5 m gives "1.23".
     */
    public static DecimalFormat measureFormat = new DecimalFormat("0.00");

    private List<Date> times = new ArrayList<>();
    private List<Float> elevations = new ArrayList<>();
    public List<PointF> coords = new ArrayList<>(); // map grid coordinates
    public List<PointF> coordsWGS = new ArrayList<>(); // corresponding coordinates in WGS84 = [lon, lat, -]
    private double dist;
    /**
     * These stay null until getBoundingBox or updateBoundingBox runs; the unboxing in isVisible
     * then throws, and the catch makes it report the path as visible.
     */
    private Float xmax, ymax, xmin, ymin;
    /**
     * Each entry is the index of the first point of a new segment, taken from times.size() when
     * addSegment runs; the loops below expect the entries in ascending order.
     */
    public List<Integer> segments = new ArrayList<>();

    public String number = String.valueOf(System.currentTimeMillis() / 1000L).substring(3); // epoch seconds without the first three digits.

    public long getID() {

        return ID;
    }

    public void setID(long ID) {

        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PathType getPathType() {

        return pathType;
    }

    /**
     * Maps a stored type name back to the enum; null or any unrecognised name gives Log.
     */
    public void setPathType(String input) {
        if (input == null) {
            this.pathType = PathType.Log;
            return;
        }
        switch (input) {
            case "Measure":
                this.pathType = PathType.Measure;
                break;
            case "Group":
                this.pathType = PathType.Group;
                break;
            default:
                this.pathType = PathType.Log;
        }
    }

    public boolean shouldSerialize() {

        return (coords.size() % serializingInterval == 0);
    }

    public double getDist() {
        return dist;
    }

    /**
     * The path counts as hidden only when its whole box lies past one screen edge, so a box that
     * only partly overlaps the screen is visible. With no points the box stays at the infinities,
     * xmax is negative infinity, and the path is hidden.
     */
    public boolean isVisible() {
        // returns true if bounds of path is within screen limits
        try {
            if (xmax < ScreenLimitContainer.xMinScreen) return false;
            if (xmin > ScreenLimitContainer.xMaxScreen) return false;
            if (ymax < ScreenLimitContainer.yMinScreen) return false;
            if (ymin > ScreenLimitContainer.yMaxScreen) return false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Grid points are only derived when coords is empty, so a path loaded with just WGS84 points
     * gets grid points here, while an existing coords list is kept and only its distance and box
     * are recomputed.
     */
    public void initialize(MapLimitContainer backgroundMapLimitContainer, int zone) {
        // If coords is empty, it is calculated from the WGS84 coordinates
        if (coords.size() == 0) {
            for (int i = 0; i < coordsWGS.size(); i++) {
                PointF coord = coordsWGS.get(i);
                double[] grid = CoordinateTransforms.geodetic_to_grid(coord.y, coord.x, zone);
                // grid[0] is mirrored across the background map's vertical range, e.g. yMinMap
                // 100, yMaxMap 500 and grid[0] 450 give ymap 150.
                float ymap = backgroundMapLimitContainer.yMinMap + backgroundMapLimitContainer.yMaxMap - (float) grid[0];
                float xmap = (float) grid[1];
                coords.add(new PointF(xmap, ymap));
            }
        }
        dist = calculateDistance();
        getBoundingBox();
    }

    public void setEditingPoints(int ind0, int ind1, int ind2) {

        this.ind0 = ind0;
        this.ind1 = ind1;
        this.ind2 = ind2;
    }

    /**
     * The first point is always stored. A later point must be at least pathDistTol away and no
     * faster than pathVelocityTol per second, e.g. 50 units in 1 s (50/s) is dropped while 50
     * units in 5 s (10/s) is kept. Two points with the same time give an infinite speed and the
     * later one is dropped.
     */
    public void addPoint(Date date, double latitude, double longitude, double elevation, float xmap, float ymap) {
        // A zero x or y is taken as no valid grid position, and the point is ignored in every
        // list.
        if ((xmap == 0) | (ymap == 0)) return;
        if (coords.size() == 0) {
            times.add(date);
            elevations.add((float) elevation);
            coords.add(new PointF(xmap, ymap));
            coordsWGS.add(new PointF((float) longitude, (float) latitude));
        } else {
            PointF lastcoords = coords.get(coords.size() - 1);
            PointF thiscoords = new PointF(xmap, ymap);
            double dist = Math.sqrt(Math.pow(xmap - lastcoords.x, 2.0) + Math.pow(ymap - lastcoords.y, 2.0));
            if (dist < pathDistTol) {
                return;
            }
            Date lastTime = times.get(times.size() - 1);
            double timeDiff = (date.getTime() - lastTime.getTime()) / 1000.0;
            if ((dist / timeDiff) > pathVelocityTol) {
                return;
            }
            times.add(date);
            elevations.add((float) elevation);
            coords.add(thiscoords);
            coordsWGS.add(new PointF((float) longitude, (float) latitude));
        }
        updateBoundingBox();
    }

    /**
     * Takes the current time and elevation 0 and does no distance or speed filtering.
     */
    public void addPoint(double latitude, double longitude, float xmap, float ymap) {
        if ((xmap == 0) | (ymap == 0)) return;
        times.add(new Date());
        elevations.add((float) 0.0);
        coords.add(new PointF(xmap, ymap));
        coordsWGS.add(new PointF((float) longitude, (float) latitude));
        updateBoundingBox();
    }

    /**
     * Adds no grid point, so coords falls behind the other lists until initialize rebuilds it from
     * coordsWGS, which it does only while coords is empty; the box update only sees the grid
     * points already there.
     */
    public void addPoint(Date date, double latitude, double longitude, double elevation) {

        times.add(date);
        elevations.add((float) elevation);
        coordsWGS.add(new PointF((float) longitude, (float) latitude));
        updateBoundingBox();
    }

    public void addSegment() {

        // The recorded index is the next point to be added, so that point begins the new segment.
        segments.add(times.size());
    }

    public String serialize() {
        // Returns string of path in gpx format "<name>%s</name><desc>Measure</desc><number>%d</number> (..)"
        StringBuilder data = new StringBuilder();
        if (pathType == PathType.Log || pathType == PathType.Group) {
            int segInd = 0;
            data.append("\t<trk>\n");
            data.append("\t<name>" + TextUtils.htmlEncode(name) + "</name>\n");
            data.append("\t<desc>" + pathType.toString() + "</desc>\n");
            data.append("\t<number>" + number + "</number>\n");
            data.append("\t\t<trkseg>\n");
            for (int i = 0; i < coordsWGS.size(); i++) {
                // The segment list is walked once, in step with i, e.g. segments [3] puts points 0
                // to 2 in the first trkseg and points from 3 on in a second one.
                if (segments.size() > segInd && i == segments.get(segInd)) {
                    data.append("\t\t</trkseg>\n\t\t<trkseg>\n");
                    segInd++;
                }
                PointF pl84 = coordsWGS.get(i);
                data.append("\t\t\t<trkpt lon=\"" + pl84.x + "\" lat=\"" + pl84.y + "\">\n");
                data.append("\t\t\t\t<ele>" + String.valueOf(elevations.get(i)) + "</ele>\n");
                data.append("\t\t\t\t<time>" + dateFormat.format(times.get(i)) + "</time>\n");
                data.append("\t\t\t</trkpt>\n");
            }
            data.append("\t\t</trkseg>\n\t</trk>\n");
        } else {
            int segInd = 0;
            data.append("\t<rte>\n");
            data.append("\t<name>" + TextUtils.htmlEncode(name) + "</name>\n");
            data.append("\t<desc>" + pathType.toString() + "</desc>\n");
            data.append("\t<number>" + number + "</number>\n");
            data.append("\t\t<rteseg>\n");
            for (int i = 0; i < coordsWGS.size(); i++) {
                if (segments.size() > segInd && i == segments.get(segInd)) {
                    data.append("\t\t</rteseg>\n\t\t<rteseg>\n");
                    segInd++;
                }
                PointF pl84 = coordsWGS.get(i);
                data.append("\t\t\t<rtept lon=\"" + pl84.x + "\" lat=\"" + pl84.y + "\">\n");
                data.append("\t\t\t\t<ele>" + String.valueOf(elevations.get(i)) + "</ele>\n");
                data.append("\t\t\t\t<time>" + dateFormat.format(times.get(i)) + "</time>\n");
                data.append("\t\t\t</rtept>\n");
            }
            data.append("\t\t</rteseg>\n\t</rte>\n");
        }
        return data.toString();
    }

    /**
     * Sums straight-line grid steps and also stores the sum in dist. For example, points (0,0),
     * (3,4), (10,10) and (10,13) with segments [2] give 5 + 3 = 8, because the step into point 2
     * crosses a segment break.
     */
    public double calculateDistance() {
        // Calculate distance in meters of saved coords.
        dist = 0;
        int segInd = 0;

        if (coords.size() > 1) {
            for (int i = 1; i < coords.size(); i++) {
                if (segments.size() > segInd && i == segments.get(segInd)) {
                    segInd++;
                    continue;
                }
                PointF c0 = coords.get(i - 1);
                PointF c1 = coords.get(i);
                dist = dist + Math.sqrt(Math.pow(c0.x - c1.x, 2.0) + Math.pow(c0.y - c1.y, 2.0));
            }
        }
        return dist;
    }

    /**
     * Adds up the gaps between timestamps, leaving out the gap before each segment start. In auto
     * mode the time since the last point is added as well, so a running log keeps counting.
     * Measure paths and empty paths give 0.
     */
    public long calculateTime(boolean inAutoMode) {
        // Calculate moving time in laps between each timestamp in ms
        long time = 0;
        int segInd = 0;
        if (pathType == PathType.Measure | times.size() == 0) {
            return time;
        }
        if (times.size() > 1) {
            for (int i = 1; i < times.size(); i++) {
                if (segments.size() > segInd && i == segments.get(segInd)) {
                    segInd++;
                    continue;
                }
                Date t0 = times.get(i - 1);
                Date t1 = times.get(i);
                long delta = (t1.getTime() - t0.getTime());
                time = time + delta;
            }
        }

        if (inAutoMode) {
            time += (System.currentTimeMillis() - times.get(times.size() - 1).getTime());
        }
        return time;
    }

    public String presentDistance() {
        // return kilometers with 2 decimals: km
        return measureFormat.format((calculateDistance() / 1000));
    }

    public String presentTime(boolean inAutoMode) {
        // return hours and minutes: HH:mm:ss
        long measuredTime = calculateTime(inAutoMode);
        // Hours wrap at 24, so 25 hours shows as 01; for example 3725000 ms gives 01:02:05.
        int seconds = (int) (measuredTime / 1000) % 60;
        int minutes = (int) ((measuredTime / (1000 * 60)) % 60);
        int hours = (int) ((measuredTime / (1000 * 60 * 60)) % 24);
        String s = (seconds < 10 ? "0" : "") + seconds;
        String m = (minutes < 10 ? "0" : "") + minutes;
        String h = (hours < 10 ? "0" : "") + hours;
        return h + ":" + m + ":" + s;
    }

    /**
     * Metres over seconds, times 3.6, gives km/h, e.g. 1000 m in 600 s shows 6.00; zero time shows
     * 0.00 instead of dividing by zero.
     */
    public String presentVelocity() {
        // return km/h
        if ((calculateTime(false) == 0) | (pathType == PathType.Measure)) {
            return measureFormat.format(0);
        } else {
            return measureFormat.format(calculateDistance() * 3.6 / (calculateTime(false) / 1000.0));
        }
    }

    /**
     * A full rescan from the infinities, used after initialize has set up the whole coords list.
     */
    private void getBoundingBox() {

        xmin = Float.POSITIVE_INFINITY;
        xmax = Float.NEGATIVE_INFINITY;
        ymin = Float.POSITIVE_INFINITY;
        ymax = Float.NEGATIVE_INFINITY;

        for (int i = 0; i < coords.size(); i++) {
            Float x = coords.get(i).x;
            Float y = coords.get(i).y;
            xmin = Math.min(xmin, x);
            xmax = Math.max(xmax, x);
            ymin = Math.min(ymin, y);
            ymax = Math.max(ymax, y);
        }
    }

    /**
     * This works incrementally: the box is reset while there is at most one point, and after that
     * it is only widened to take in the newest point, so it never shrinks.
     */
    private void updateBoundingBox() {

        if (coords.size() <= 1) { // reset bounding box if at most one point
            xmin = Float.POSITIVE_INFINITY;
            xmax = Float.NEGATIVE_INFINITY;
            ymin = Float.POSITIVE_INFINITY;
            ymax = Float.NEGATIVE_INFINITY;
        }

        if (coords.size() >= 1) { // extend bounding box with the last point
            Float x = coords.get(coords.size() - 1).x;
            Float y = coords.get(coords.size() - 1).y;
            xmin = Math.min(xmin, x);
            xmax = Math.max(xmax, x);
            ymin = Math.min(ymin, y);
            ymax = Math.max(ymax, y);
        }
    }

    /**
     * Only Measure paths move. Points after ind0 up to ind1 are blended linearly from point ind0
     * towards (dx, dy), and point ind1 lands exactly on it, so dx and dy act as the new position
     * rather than an offset. Points between ind1 and ind2 are blended from (dx, dy) back to point
     * ind2. For example, with ind0 0 and ind1 2, point 1 ends up halfway between point 0 and (dx,
     * dy). The WGS84 lists get the same treatment with dlon and dlat.
     */
    public void moveEditPoint(float dx, float dy, double dlat, double dlon) {

        Float nind; // number of indices
        if (pathType == PathType.Measure) {
            for (int ind = ind0 + 1; ind <= ind1; ind++) { // move from ind0 to ind1
                // nind is a float, so (ind - ind0) / nind divides in floating point rather than
                // rounding down to 0.
                nind = (float) (ind1 - ind0);
                PointF thispointacc = coords.get(ind);
                PointF referencepoint = coords.get(ind0);
                thispointacc.x = (ind - ind0) / nind * dx + (ind1 - ind) / nind * referencepoint.x;
                thispointacc.y = (ind - ind0) / nind * dy + (ind1 - ind) / nind * referencepoint.y;
                PointF thispointllh = coordsWGS.get(ind);
                PointF referencepointllh = coordsWGS.get(ind0);
                thispointllh.x = (ind - ind0) / nind * (float) dlon + (ind1 - ind) / nind * referencepointllh.x;
                thispointllh.y = (ind - ind0) / nind * (float) dlat + (ind1 - ind) / nind * referencepointllh.y;
            }
            for (int ind = ind1 + 1; ind < ind2; ind++) {  // move from ind1 to ind2
                nind = (float) (ind2 - ind1);
                PointF thispoint = coords.get(ind);
                PointF referencepointacc = coords.get(ind2);
                thispoint.x = (ind2 - ind) / nind * dx + (ind - ind1) / nind * referencepointacc.x;
                thispoint.y = (ind2 - ind) / nind * dy + (ind - ind1) / nind * referencepointacc.y;
                PointF thispointllh = coordsWGS.get(ind);
                PointF referencepointllh = coordsWGS.get(ind2);
                thispointllh.x = (ind2 - ind) / nind * (float) dlon + (ind - ind1) / nind * referencepointllh.x;
                thispointllh.y = (ind2 - ind) / nind * (float) dlat + (ind - ind1) / nind * referencepointllh.y;
            }


        }
    }

    // Compresser part: removes points lying closer than the threshold to the line between their neighbours
    public void compressRecursively(double threshold) {
        // flags marks the points to drop, and the passes repeat until one flags nothing, since
        // each removal changes the neighbours the later points are measured against.
        boolean[] flags = new boolean[coords.size()];

        while (compress(flags, threshold) != 0) {
        }

        // Removal runs from the end, so earlier indices stay valid. Index 0 is never removed, and
        // the last index is never flagged. Segment starts after a removed point move back by one.
        for (int i = coords.size() - 1; i > 0; i--) {
            if (flags[i]) {
                coords.remove(i);
                coordsWGS.remove(i);
                times.remove(i);
                elevations.remove(i);
                // For example, removing index 2 turns a segment start of 5 into 4, while a start
                // of 2 stays at 2 and now refers to the point that followed.
                for (int s = 0; s < segments.size(); s++) {
                    if (segments.get(s) > i) {
                        segments.set(s, segments.get(s) - 1);
                    }
                }
            }
        }
    }

    /**
     * One pass of the compressor. For each unflagged inner point i, indexA is the nearest earlier
     * unflagged point and indexB the next unflagged one. Point i is flagged when its distance to
     * the line A-B is within the threshold and no point from indexA+1 to indexB-2 lies at least as
     * far from that line. The pass returns how many points it flagged.
     */
    private int compress(boolean flags[], double threshold) {
        int removed = 0;
        int indexA = 0;
        // i stops before the last index, so the first and last points are never flagged, and
        // indexB always has a valid point to stop on.
        for (int i = 1, indexB = Math.max(2, indexA + 1); i < coords.size() - 1; i++) {
            if (!flags[i - 1]) {
                indexA = i - 1;
            }
            if (flags[i]) {
                continue;
            }
            indexB = Math.max(i + 1, indexB);
            while (flags[indexB] && indexB < (coords.size() - 1)) {
                indexB += 1;
            }
            double ax = coords.get(indexA).x;
            double ay = coords.get(indexA).y;
            double bx = coords.get(indexB).x;
            double by = coords.get(indexB).y;
            double ps = pointLineDistance(ax, ay, bx, by, coords.get(i).x, coords.get(i).y);
            if (ps > threshold) {
                // A point that is kept becomes the next anchor A.
                indexA = i;
            } else {
                boolean allBelow = true;
                for (int j = indexA + 1; j < indexB - 1; j++) {
                    double px = coords.get(j).x;
                    double py = coords.get(j).y;

                    if (allBelow) {
                        if (pointLineDistance(ax, ay, bx, by, px, py) >= ps) {
                            allBelow = false;
                        }
                    }
                }
                if (allBelow) {
                    removed += 1;
                    flags[i] = true;
                }
            }
        }
        return removed;
    }

    /**
     * Distance from C to the segment A-B. C is projected onto the line, and t is clamped to the
     * endpoints; when A equals B, t is -1 and the result is the distance to A. For example,
     * A(0,0), B(10,0), C(5,3) gives t 0.5, foot (5,0) and distance 3, while C(15,4) gives t 1.5,
     * clamps to B and returns about 6.40.
     */
    public double pointLineDistance(double Ax, double Ay, double Bx, double By, double Cx, double Cy) {
        double ABx_BCx = Bx - Ax;
        double ABy_BCy = By - Ay;
        double t = (Cx - Ax) * ABx_BCx + (Cy - Ay) * ABy_BCy;
        double normAB = ABx_BCx * ABx_BCx + ABy_BCy * ABy_BCy;

        if (normAB != 0) {
            t /= normAB;
        } else {
            t = -1;
        }

        if (t < 0) {
            Bx = Ax;
            By = Ay;
        } else if (t > 1) {
            Ax = Bx;
            Ay = By;
        } else {
            Bx = Ax + t * ABx_BCx;
            By = Ay + t * ABy_BCy;
        }

        // Ax and Ay are reused to hold the vector from the foot point to C.
        Ax = Cx - Bx;
        Ay = Cy - By;
        return Math.sqrt(Ax * Ax + Ay * Ay);
    }
    // End compresser
}
