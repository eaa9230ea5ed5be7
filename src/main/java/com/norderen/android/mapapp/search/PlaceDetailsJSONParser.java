package com.norderen.android.mapapp.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsJSONParser {

    /**
     * Always returns a one-element list. A missing key or a non-Double coordinate stops the reads,
     * leaving the later fields at 0.0 or "".
     */
    public List<HashMap<String, String>> parse(JSONObject jObject){

        Double lat = 0d;
        Double lng = 0d;
        String formattedAddress = "";

        List<HashMap<String, String>> place = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> placeDetails = new HashMap<String, String>();

        try {
            lat = (Double)jObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").get("lat");
            lng = (Double)jObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").get("lng");
            formattedAddress = (String)jObject.getJSONObject("result").get("formatted_address");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        placeDetails.put("lat", Double.toString(lat));
        placeDetails.put("lng", Double.toString(lng));
        placeDetails.put("formatted_address", formattedAddress);
        place.add(placeDetails);

        return place;
    }
}
