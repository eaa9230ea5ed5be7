/*
 * Turns a JSON autocomplete response into a list of maps, one for each element of its
 * "predictions" array. parse extracts the array, getPlaces walks it in order, and getPlace copies
 * the "description", "id" and "reference" strings. The id is stored under the key "_id", not "id".
 * Errors in a single element are printed, so the remaining elements are still processed.
 */
package com.norderen.android.mapapp.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceJSONParser {

    /**
     * parse() receives a Json object and returns a List
     * */
    public List<HashMap<String,String>> parse(JSONObject jObject) {

        JSONArray jPlaces = null;
        try {
            jPlaces = jObject.getJSONArray("predictions");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return getPlaces(jPlaces);
    }

    /**
     * getPlaces() receives a JSONArray and returns a List
     * */
    private List<HashMap<String, String>> getPlaces(JSONArray jPlaces){

        int placesCount = jPlaces.length();
        List<HashMap<String, String>> placesList = new ArrayList<HashMap<String,String>>();
        HashMap<String, String> place = null;

        for(int i = 0; i < placesCount; i++){
            try {
                // Each element is cast to JSONObject. A JSONException from get only skips that
                // index, so the list keeps the input order minus the failed elements.
                place = getPlace((JSONObject) jPlaces.get(i));
                placesList.add(place);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return placesList;
    }

    /**
     * getPlace() receives a Json Object and returns a HashMap
     * */
    private HashMap<String, String> getPlace(JSONObject jPlace){

        HashMap<String, String> place = new HashMap<String, String>();
        String id = "";
        String description = "";
        String reference = "";

        // All three values are read before anything is put. If any one is missing, the map stays
        // empty and is still added to the list by getPlaces.
        try {
            description = jPlace.getString("description");
            id = jPlace.getString("id");
            reference = jPlace.getString("reference");
            place.put("description", description);
            // Callers read the id back as "_id".
            place.put("_id", id);
            place.put("reference", reference);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return place;
    }

}
