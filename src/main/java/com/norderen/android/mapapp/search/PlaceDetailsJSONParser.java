/*
 * Turns a place details JSON response into a single map holding "lat", "lng" and
 * "formatted_address" as strings. It reads result.geometry.location for the coordinates and
 * result.formatted_address for the text. JSON errors are printed, not thrown, and a missing
 * coordinate ends in an IllegalArgumentException.
 */
package com.norderen.android.mapapp.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsJSONParser {

    /**
     * Returns a one-element list. A missing result or coordinate throws, so no place at 0, 0 is
     * returned; a missing or non-string address is left "".
     */
    public List<HashMap<String, String>> parse(JSONObject jObject){

        Double lat = null;
        Double lng = null;
        String formattedAddress = "";

        List<HashMap<String, String>> place = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> placeDetails = new HashMap<String, String>();

        try {
            lat = jObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lat");
            // If "lat" is read but "lng" is missing, the exception leaves lng null. The check
            // below then rejects the place.
            lng = jObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getDouble("lng");
            formattedAddress = (String)jObject.getJSONObject("result").get("formatted_address");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lat == null || lng == null) {
            throw new IllegalArgumentException("No location in the place details");
        }

        // Double.toString keeps the full value. For example, a location of {"lat": 59.9, "lng":
        // 10.75} gives "59.9" and "10.75".
        placeDetails.put("lat", Double.toString(lat));
        placeDetails.put("lng", Double.toString(lng));
        placeDetails.put("formatted_address", formattedAddress);
        place.add(placeDetails);

        return place;
    }
}
