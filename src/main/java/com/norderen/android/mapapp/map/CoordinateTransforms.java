/*
 * Converts between WGS84 latitude/longitude in decimal degrees and two Swedish grids, SWEREF99 TM
 * and RT90, both as transverse Mercator projections computed with series expansions.
 * parseCoordinates turns two user strings into {lat, lon}, and serializeCoordinates turns {lat,
 * lon} back into strings. Both dispatch on AllCoordinateSystems, to
 * geodetic_to_grid/grid_to_geodetic at fixed zone 33 for SWEREF99 TM or to LatLongtoXY/XYtoLatLong
 * for RT90. The two SWEREF99 methods overwrite the static central_meridian on every call.
 */
package com.norderen.android.mapapp.map;

import com.norderen.android.mapapp.purchase.util.MapAppLogger;

public class CoordinateTransforms {
    /**
     * Value order per system: WGS84 is latitude then longitude, SWEREF99TM is northing then
     * easting, and RT90 is X then Y. The labels, parse and serialize methods all follow this
     * order.
     */
    public enum AllCoordinateSystems {
        WGS84, SWEREF99TM, RT90;
    }
    public static final String TAG = "CoordinateTransforms";

    // Universal Transverse Mercator constants
    private static final double scale = 0.9996;
    private static final double false_easting = 500000.0;
    private static final double false_northing = 0.0;
    // General constants
    private static final double axis = 6378137; // GRS80
    private static final double flattening = 0.003352810681182319; // GRS80
    /**
     * Not final: both SWEREF99 methods assign it from their zone argument. Zone 33 gives (33 - 1)
     * * 6 - 180 + 3 = 15, the initial value.
     */
    private static double central_meridian = 15; // Longitude of the central meridian for Sweden. Changes depending on UTM zone

    // RT90 constants
    private static final double f1 = 298.257222101; // Inverse of flattening
    private static final double equatorialRadius = 6378137;
    private static final double k0 = 1.00000561024;
    private static final double lamda0 = 0.2758717075380911; // Central meridian of RT90 in radians
    /**
     * RT90 offsets in metres: subtracted from X and Y before the inverse series and added after
     * the forward one.
     */
    private static final double x0 = -667.711;
    private static final double y0 = 1500064.274;


    /**
     * A null system matches no branch and gets two empty labels.
     */
    public static String[] getCoordinateLabels(AllCoordinateSystems coordSys) {
        if (coordSys == AllCoordinateSystems.WGS84) {
            return new String[]{"Lat", "Long"};
        } else if (coordSys == AllCoordinateSystems.SWEREF99TM) {
            return new String[]{"N", "E"};
        } else if (coordSys == AllCoordinateSystems.RT90) {
            return new String[]{"X", "Y"};
        } else {
            return new String[]{"", ""};
        }
    }

    /**
     * Returns {latitude, longitude} in decimal degrees. An empty string, or any exception while
     * parsing, leaves the result at {0, 0}, because every branch writes xy only after both numbers
     * have parsed. A null string throws NullPointerException from isEmpty, outside the try.
     */
    public static double[] parseCoordinates(String coordOne, String coordTwo, AllCoordinateSystems inputCoordSys) {
        double[] xy = new double[2];
        if (!coordOne.isEmpty() && !coordTwo.isEmpty()) {
            try {
                if (inputCoordSys == AllCoordinateSystems.WGS84) {
                    // Each value may be given as "degrees [minutes [seconds]]"
                    String[] lonStrings = coordTwo.split(" ");
                    String[] latStrings = coordOne.split(" ");

                    // Example: "18 4 12" gives 18 + 4/60 + 12/3600 = 18.07. Splitting on single
                    // spaces turns a double space into an empty part, which parseDouble rejects,
                    // so control goes to the catch.
                    double lon = Double.parseDouble(lonStrings[0]);
                    if (lonStrings.length > 1) {
                        lon += Double.parseDouble(lonStrings[1]) / 60;
                    }
                    if (lonStrings.length > 2) {
                        lon += Double.parseDouble(lonStrings[2]) / 3600;
                    }

                    double lat = Double.parseDouble(latStrings[0]);
                    if (latStrings.length > 1) {
                        lat += Double.parseDouble(latStrings[1]) / 60;
                    }
                    if (latStrings.length > 2) {
                        lat += Double.parseDouble(latStrings[2]) / 3600;
                    }


                    xy[0] = lat;
                    xy[1] = lon;
                } else if (inputCoordSys == AllCoordinateSystems.SWEREF99TM) {
                    double N = Double.parseDouble(coordOne);
                    double E = Double.parseDouble(coordTwo);
                    // Zone 33 is fixed, so input is always inverted about the 15 degree meridian;
                    // the result is written into xy.
                    grid_to_geodetic(N, E, xy, 33);
                }else if (inputCoordSys == AllCoordinateSystems.RT90) {
                    double X = Double.parseDouble(coordOne);
                    double Y = Double.parseDouble(coordTwo);
                    xy = XYtoLatLong(X, Y);
                }
            } catch (Exception e) {
                // Logged and not rethrown; the method then returns {0, 0}.
                final MapAppLogger logger = new MapAppLogger();
                logger.logError(TAG, "Could not parse coordinates: " + e.getMessage(), null);
            }
        }
        return xy;
    }

    /**
     * Takes latitude and longitude in decimal degrees. WGS84 values pass through Double.toString
     * unchanged, and a null system yields two nulls.
     */
    public static String[] serializeCoordinates(double one, double two,
                                                AllCoordinateSystems coordSys) {

        if (coordSys == AllCoordinateSystems.WGS84) {
            return new String[]{ Double.toString(one), Double.toString(two)};
        } else if (coordSys == AllCoordinateSystems.SWEREF99TM) {
            // Grid values arrive already rounded, to millimetres here and to decimetres for RT90.
            double[] grid = geodetic_to_grid(one, two, 33);

            return new String[]{Double.toString(grid[0]), Double.toString(grid[1])};
        } else if (coordSys == AllCoordinateSystems.RT90){
            double[] XY = LatLongtoXY(one, two);

            return new String[]{Double.toString(XY[0]), Double.toString(XY[1])};
        } else {
            return new String[2];
        }
    }

    /**
     * Converts geodetic latitude to conformal latitude with a sine series and forms Nepsi and Epsi
     * relative to the zone meridian. It then applies the four-term series, scales by kA and adds
     * the false origin. Returns {northing, easting} in metres, rounded to 3 decimals, and sets
     * central_meridian as a side effect.
     */
    public static double[] geodetic_to_grid(double lat, double lon, int utm_zone) // Decimal degrees to UTM
    {
        double utm_central_meridian = central_meridian = (utm_zone - 1)*6 - 180 + 3;

        double In_Lat = lat*(Math.PI/180);

        // Conformal latitude
        double confLat = In_Lat - Math.sin(In_Lat)*Math.cos(In_Lat)*(0.006694380022900787 + 3.729560211045298e-05*Math.pow(Math.sin(In_Lat), 2) +
                2.5925275189740247e-07*Math.pow(Math.sin(In_Lat), 4) + 1.9716989472842215e-09*Math.pow(Math.sin(In_Lat), 6));

        double lon_diff_rad = lon*(Math.PI/180) - utm_central_meridian*(Math.PI/180);

        double Nepsi = Math.atan(Math.tan(confLat)/Math.cos(lon_diff_rad));
        double Epsi = math_atanh(Math.cos(confLat)*Math.sin(lon_diff_rad));

        // Series coefficients
        double alpha = 0.0008377318247344344;
        double beta = 7.608527788826163e-07;
        double gamma = 1.1976380191731534e-09;
        double delta = 2.4433762425103686e-12;
        // Scale factor times rectifying radius
        double kA = 6364902.16611274;

        double Esigma = Epsi + (alpha*Math.cos(2*Nepsi)*math_sinh(2*Epsi)) + (beta*Math.cos(4*Nepsi)*math_sinh(4*Epsi)) +
                (gamma*Math.cos(6*Nepsi)*math_sinh(6*Epsi)) + delta*Math.cos(8*Nepsi)*math_sinh(8*Epsi);

        double Nsigma = Nepsi + (alpha*Math.sin(2*Nepsi)*math_cosh(2*Epsi)) + (beta*Math.sin(4*Nepsi)*math_cosh(4*Epsi)) +
                (gamma*Math.sin(6*Nepsi)*math_cosh(6*Epsi)) + delta*Math.sin(8*Nepsi)*math_cosh(8*Epsi);

        double Northing = kA*Nsigma + false_northing;
        double Easting = kA*Esigma + false_easting;

        double[] NE = new double[2];

        double decimals = 3;

        // Rounds half up to millimetres: 6580822.12351 becomes Math.round(6580822123.51) / 1000 =
        // 6580822.124.
        Northing = Math.round(Northing*Math.pow(10, decimals))/Math.pow(10, decimals);
        Easting = Math.round(Easting*Math.pow(10, decimals))/Math.pow(10, decimals);

        NE[0] = Northing;
        NE[1] = Easting;

        return NE;
    }


    /**
     * Inverse of geodetic_to_grid. It removes the false origin, divides by kA and undoes the
     * series with the beta coefficients. From conformal latitude it recovers geodetic latitude
     * with a second sine series. Writes latitude to latlon[0] and longitude to latlon[1], so the
     * array needs at least two elements; nothing is rounded.
     */
    public static void grid_to_geodetic(double Northing, double Easting, double[] latlon, int utm_zone)  // UTM to decimal degrees
    {
        double utm_central_meridian = central_meridian = (utm_zone -1)*6 - 180 + 3;
        // Scale factor times rectifying radius
        double kA = 6364902.16611274;
        double epsi = (Northing - false_northing) / kA;
        double eeta = (Easting - false_easting) / kA;

        double beta1 = 0.000837732168164144;
        double beta2 = 5.905869626082731e-08;
        double beta3 = 1.6734889049883464e-10;
        double beta4 = 2.1677378055967573e-13;
        double epsai = (epsi - (beta1*Math.sin(2*epsi)*math_cosh(2*eeta)) - (beta2*Math.sin(4*epsi)*math_cosh(4*eeta)) -
                (beta3*Math.sin(6*epsi)*math_cosh(6*eeta)) - (beta4*Math.sin(8*epsi)*math_cosh(8*eeta)));

        double eeta1 = (eeta - beta1*Math.cos(2*epsi)*math_sinh(2*eeta) - beta2*Math.cos(4*epsi)*math_sinh(4*eeta) -
                beta3*Math.cos(6*epsi)*math_sinh(6*eeta) - beta4*Math.cos(8*epsi)*math_sinh(8*eeta));

        double Latrad = Math.asin(Math.sin(epsai)/math_cosh(eeta1));
        double Tau = Math.atan(math_sinh(eeta1)/Math.cos(epsai));
        // Tau is the offset from the zone meridian, so adding the meridian gives absolute
        // longitude in radians.
        double lon_rad = utm_central_meridian*(Math.PI/180)+Tau;
        double Lat_rad_fin = Latrad + Math.sin(Latrad)*Math.cos(Latrad)*(0.006739496761943626 - 5.314390558188795e-05*Math.pow(Math.sin(Latrad), 2) +
                5.748912755111949e-07*Math.pow(Math.sin(Latrad), 4) - 6.820452542788346e-09*Math.pow(Math.sin(Latrad), 6));

        // The end, we have latrad_fin and lon_rad. Need to convert back into degrees:
        double Lat_D = (Lat_rad_fin*180)/Math.PI;
        double Lon_D = (lon_rad*180)/Math.PI;

        latlon[0] = Lat_D;
        latlon[1] = Lon_D;
    }

    private static double math_sinh(double value)
    {
        return (Math.exp(value)-Math.exp(-value))*0.5;
    }

    private static double math_cosh(double value)
    {
        return (Math.exp(value)+Math.exp(-value))*0.5;
    }

    /**
     * An argument of 1 gives Infinity, -1 gives -Infinity, and one beyond that range gives NaN.
     */
    private static double math_atanh(double value)
    {
        return Math.log((1+value)/(1-value))*0.5;
    }

    /**
     * Inverse RT90 projection. It subtracts x0 and y0, scales by kA, undoes a two-term series,
     * converts conformal to geodetic latitude and adds lamda0 to the longitude. Returns a new,
     * unrounded {latitude, longitude} array.
     */
    static double[] XYtoLatLong(double X, double Y)
    {
        // Scale factor times rectifying radius for RT90
        double kA = 6367484.868688151;
        double b1 = 0.0008377303432252143;
        double b2 = 5.874544028618995e-08;

        double xi = (X-x0)/kA;
        double eta = (Y-y0)/kA;

        // Hyperbolic functions of 2*eta and 4*eta via exponentials
        double exp2eta = Math.exp(eta*2);
        // Squaring exp(2*eta) gives exp(4*eta), so cosh and sinh of both multiples need one
        // Math.exp call.
        double exp4eta = exp2eta*exp2eta;
        double invExp2eta = 1/exp2eta;
        double invExp4eta = 1/exp4eta;

        // xi', eta' = ksi, eta1 respectively
        double ksi = xi - Math.sin(2*xi)*b1*((exp2eta + invExp2eta)/2) - Math.sin(4*xi)*b2*((exp4eta + invExp4eta)/2);

        double expEta1 = Math.exp(eta - b1*Math.cos(2*xi)*((exp2eta - invExp2eta)/2) - b2*Math.cos(4*xi)*((exp4eta - invExp4eta)/2));
        double invExpEta1 = 1/expEta1;

        double Latrad = Math.asin(Math.sin(ksi)/((expEta1 + invExpEta1)/2));
        double lon = Math.atan((expEta1 - invExpEta1)/2/Math.cos(ksi));

        double sinLat = Math.sin(Latrad);
        double LatOut = Latrad + sinLat*Math.cos(Latrad)*(0.0067391947467918 - 5.2283844539515335e-05*(sinLat*sinLat));

        double[] latlongDecimal = new double[2];
        latlongDecimal[0] = LatOut*180/Math.PI;
        latlongDecimal[1] = (lon+lamda0)*180/Math.PI;
        return latlongDecimal;
    }

    /**
     * Forward RT90 projection, mirroring XYtoLatLong with a2 and the opposite signs. Returns {X,
     * Y} in metres, rounded to one decimal.
     */
    public static double[] LatLongtoXY(double Latitude, double Longitude)
    {
        // Scale factor times rectifying radius for RT90
        double kA = 6367484.868688151;
        double a1 = 0.0008377303432252143;
        double a2 = 7.636907237204692e-07;

        double InLat = (Latitude*Math.PI)/180;

        //Difference in longitude between central meridian and corner point (radians)
        double delta_longRad = (Math.PI*(Longitude))/180 - lamda0;

        // The conformal latitude
        double sinLat = Math.sin(InLat);
        // Uses two sine-power terms where geodetic_to_grid uses four.
        double inRadLat = InLat - sinLat*Math.cos(InLat)*(0.006694380022900787 + 3.7345603242510946e-05*(sinLat*sinLat));

        double xi1 = Math.atan(Math.tan(inRadLat)/Math.cos(delta_longRad));
        double eta1 = math_atanh(Math.cos(inRadLat)*Math.sin(delta_longRad));

        // Hyperbolic functions of 2*eta1 and 4*eta1 via exponentials
        double exp2eta = Math.exp(eta1*2);
        double exp4eta = exp2eta*exp2eta;
        double invExp2eta = 1/exp2eta;
        double invExp4eta = 1/exp4eta;

        //xi'', eta'' = xi2, eta2 respectively
        double xi2 = xi1 + a1*Math.sin(2*xi1)*((exp2eta + invExp2eta)/2) + a2*Math.sin(4*xi1)*((exp4eta + invExp4eta)/2);

        double eta2 = eta1 + a1*Math.cos(2*xi1)*((exp2eta - invExp2eta)/2) + a2*Math.cos(4*xi1)*((exp4eta - invExp4eta)/2);

        // Fixed offset applied to X
        double x = xi2*kA + x0 - 0.3;
        double y = eta2*kA + y0;

        // round x, y to one decimal
        double[] rounded = new double[2];
        double pow =  Math.pow(10, 1);
        // Rounds half up to one decimal: 6580822.25 becomes Math.round(65808222.5) / 10 =
        // 6580822.3.
        x = Math.round(x*pow)/pow;
        y = Math.round(y*pow)/pow;
        rounded[0] = x;
        rounded[1] = y;
        return rounded;

    }
}
