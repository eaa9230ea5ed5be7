/*
 * Process-wide singleton created lazily by getInstance, holding app state: the Context given to
 * initialize, marked map indices, GPS and wearable flags, the active group and the path-log state.
 * Client info and profile photo are also written to the default SharedPreferences and cached in
 * fields after their first read. initialize must run before any preference access, because
 * getApplicationContext only returns the stored context, which is null until then.
 */
package com.norderen.android.mapapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.norderen.android.mapapp.purchase.ClientInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplicationState {

    private static ApplicationState instance;
    private final List<Integer> markedMapsIndices = new ArrayList<>();
    private Context context;
    private ClientInfo clientInfo;
    private byte[] profilePhoto;
    private PathLogState pathLogState;
    private boolean keepGPSActive = false;
    private boolean wearableAvailable;
    private String activeGroup;

    private ApplicationState() {

    }

    public void initialize(Context context) {
        this.context = context;
    }

    public static ApplicationState getInstance() {
        if (instance == null)
            instance = new ApplicationState();
        return instance;
    }

    public boolean isWearableAvailable() {
        return wearableAvailable;
    }

    public void setWearableAvailable(boolean wearableAvailable) {
        this.wearableAvailable = wearableAvailable;
    }

    public String getActiveGroup() {
        return activeGroup;
    }

    public void setActiveGroup(String group) {
        activeGroup = group;
    }

    public PathLogState getPathLogState() {
        return this.pathLogState;
    }

    public void setPathLogState(PathLogState pathLogState) {
        this.pathLogState = pathLogState;
    }

    public List<Integer> getMarkedMapsIndices() {
        // Returns a copy, so callers cannot change the stored indices through the list they get.
        return new ArrayList<>(markedMapsIndices);
    }

    public int getNrMarkedMaps() {
        return markedMapsIndices.size();
    }

    public void clearMarkedMapsIndices() {
        markedMapsIndices.clear();
    }

    public void addMarkedMapIndex(int index) {
        // Duplicates are kept: adding 3 twice stores two entries, and one removeMarkedMapIndex(3)
        // leaves one.
        markedMapsIndices.add(index);
    }

    /**
     * The Integer parameter makes remove pick remove(Object), which deletes the first equal value;
     * with an int it would delete by position.
     */
    public void removeMarkedMapIndex(Integer index) {
        if (markedMapsIndices.contains(index))
            markedMapsIndices.remove(index);
    }

    public boolean getKeepGPSActive() {
        return this.keepGPSActive;
    }

    public void setKeepGPSActive(boolean keepGPSActive) {
        this.keepGPSActive = keepGPSActive;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void saveClientInfo(ClientInfo info) {
        // The field is set before writing, so later getClientInfo calls return this object without
        // reading preferences.
        clientInfo = info;
        // Only reports non-fatal exceptions to Crashlytics; the save goes ahead either way.
        this.debugCheck(clientInfo);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor e = sp.edit();
        // Passing null clears the stored entry; commit writes synchronously in both branches.
        if (info == null) {
            e.remove("client_info");
            e.commit();
        } else {
            FirebaseCrashlytics.getInstance().setUserId(info.Email);
            String json = ApplicationState.buildGson().toJson(info);
            e.putString("client_info", json);
            e.commit();

        }
    }

    private void debugCheck(ClientInfo ci) {

        if (ci == null)
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("ClientInfo null"));
        else {
            if (ci.MapParts != null && ci.MapParts.length >= 1)
                if (ci.MapParts[0].getName() == null)
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("MapPart name is null"));
        }
    }

    public void setProfilePhoto(byte[] blob) {
        // DEFAULT flags may insert line breaks; getProfilePhoto decodes with the same flags.
        String encodedImage = Base64.encodeToString(blob, Base64.DEFAULT);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor e = sp.edit();
        e.putString("client_profile_photo", encodedImage);
        e.commit();
        this.profilePhoto = blob;
    }

    public byte[] getProfilePhoto() {

        // The decoded bytes are cached, so preferences are read at most until a photo is found.
        if (this.profilePhoto == null) {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String profilePhotoB64 = sp.getString("client_profile_photo", null);
            if (profilePhotoB64 == null)
                return null;

            profilePhoto = Base64.decode(profilePhotoB64, Base64.DEFAULT);
        }
        return this.profilePhoto;
    }

    public ClientInfo getClientInfo() {

        if (this.clientInfo == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String ci = sp.getString("client_info", null);
            if (ci == null) {
                // With nothing stored, a fresh empty ClientInfo is returned each time; it is not
                // cached and no Crashlytics user id is set.
                return new ClientInfo();
            }
            try {
                this.clientInfo = ApplicationState.buildGson().fromJson(ci, ClientInfo.class);
            } catch (JsonSyntaxException jex) {
                // On a syntax error the failure is reported, then parsing is retried with a plain
                // Gson that has no date pattern; a second failure propagates.
                FirebaseCrashlytics.getInstance().recordException(jex);
                Gson gson = (new GsonBuilder()).create();
                this.clientInfo = gson.fromJson(ci, ClientInfo.class);
            }
        }
        if (this.clientInfo != null) {
            FirebaseCrashlytics.getInstance().setUserId(this.clientInfo.Email);
        }
        return clientInfo;
    }


    public static Gson buildGson() {
        // The pattern has no time zone or fraction part; the same builder is used for writing in
        // saveClientInfo and reading here.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }
}
