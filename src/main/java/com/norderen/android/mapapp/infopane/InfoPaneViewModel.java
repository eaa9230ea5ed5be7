/*
 * Holds the info pane's bindable display strings and flags and drives path logging from the pane's
 * buttons. Logging state is not stored here: getPathLogState and setPathLogState read and write
 * the shared ApplicationState singleton, and the pane's expanded flag follows it. Button handlers
 * ask the attached InfoPaneView for permission and GPS checks, then post marker messages on the
 * default EventBus. Altitude comes back as LocationChangedEvent while the fragment keeps the view
 * model registered. setView must be called before any handler or getter that reaches the view.
 */
package com.norderen.android.mapapp.infopane;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.BR;
import com.norderen.android.mapapp.PathLogState;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;

import java.lang.reflect.Modifier;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoPaneViewModel extends BaseObservable implements InfoPane {

    private static final String TAG = "InfoPaneViewModel";
    @Expose
    private String coordinates;
    @Expose
    private String distance;
    @Expose
    private String duration;
    @Expose
    private String speed;
    @Expose
    private String altitude;
    @Expose
    private boolean isExpanded;
    @Expose
    private boolean measuredDistanceVisible;
    @Expose
    private String measuredDistance;

    private MapAppLogger logger = new MapAppLogger();
    private EventBus eventBus = EventBus.getDefault();
    private InfoPaneView view;

    @Inject
    public InfoPaneViewModel() {
        // Starting values; the pane is expanded at once when the shared state shows a path log
        // running or paused.
        setDistance("0,00");
        setDuration("00:00");
        setSpeed("0,0");

        if (getPathLogState() == PathLogState.PAUSED || getPathLogState() == PathLogState.LOGGING) {
            setIsExpanded(true);
        }
    }

    public void setView(InfoPaneView view) {
        this.view = view;
    }

    @Bindable
    public boolean getIsLogging() {
        return ApplicationState.getInstance().getPathLogState() == PathLogState.LOGGING
                || ApplicationState.getInstance().getPathLogState() == PathLogState.PAUSED;
    }

    /**
     * Only LOGGING pauses; PAUSED and NOT_LOGGING both take the start branch. If the view refuses,
     * for example for missing permission or GPS, the state stays unchanged and no PlayMessage is
     * posted. The state is stored before each message is posted.
     */
    public void playPause() {
        if (getPathLogState() == PathLogState.LOGGING) {
            logger.logInfo(TAG, "pause pressed");

            setPathLogState(PathLogState.PAUSED);
            eventBus.post(new PauseMessage());
        } else {
            logger.logInfo(TAG, "play pressed");

            if (!view.tryStartLogging())
                return;

            setPathLogState(PathLogState.LOGGING);
            setIsExpanded(true);
            eventBus.post(new PlayMessage());
        }
    }

    public void stop() {
        logger.logInfo(TAG, "stop pressed");
        reset();
        eventBus.post(new StopLoggingMessage());
    }

    /**
     * Clears only the logging state, the expansion and the three statistics; coordinates, altitude
     * and measured distance keep their values. The final notifyChange refreshes every binding,
     * including derived ones such as isVisible.
     */
    public void reset() {
        setIsExpanded(false);
        setPathLogState(PathLogState.NOT_LOGGING);
        setDistance("0,00");
        setDuration("00:00");
        setSpeed("0,0");
        super.notifyChange();
    }

    /**
     * The dialog is shown before AddLocationMessage is posted, and no permission check applies
     * here.
     */
    public void addLocation() {
        logger.logInfo(TAG, "waypoint_pressed");
        view.addLocation();
        eventBus.post(new AddLocationMessage());
    }

    public void gotoMyLocation() {
        if (!view.tryGotoMyLocation())
            return;
        eventBus.post(new MyLocationMessage());
    }

    /**
     * Only two empty values give "-"; with just one empty the pair is still formatted, so ("52.1",
     * "") becomes "52.1   " with three spaces as separator.
     */
    public void updateCoordinates(String latitude, String longitude) {
        if (latitude.equals("") && longitude.equals("")) {
            setCoordinates("-");
        } else {
            setCoordinates(String.format("%s   %s", latitude, longitude));

        }
    }

    public void updateMeasurement(String measuredDistance) {
        setMeasuredDistanceVisible(true);
        setMeasuredDistance(measuredDistance);
    }

    /**
     * Any statistics update expands the pane, whatever the logging state.
     */
    public void update(String distance, String duration, String speed) {
        setIsExpanded(true);
        setDistance(distance);
        setDuration(duration);
        setSpeed(speed);
    }

    /**
     * Expansion is recomputed from the logging state, so in NOT_LOGGING this collapses the pane
     * even after a statistics update expanded it.
     */
    public void update(boolean measurementVisible) {
        setMeasuredDistanceVisible(measurementVisible);
        setIsExpanded(getPathLogState() == PathLogState.LOGGING || getPathLogState() == PathLogState.PAUSED);
    }

    @Bindable
    public String getCoordinates() {
        return coordinates;
    }

    /**
     * Each setter returns early on an equal value, with Objects.equal also covering null, so
     * bindings are notified only on real changes.
     */
    public void setCoordinates(String coordinates) {
        if (Objects.equal(this.coordinates, coordinates))
            return;
        this.coordinates = coordinates;
        notifyPropertyChanged(BR.coordinates);
    }

    @Bindable
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        if (Objects.equal(this.distance, distance))
            return;
        this.distance = distance;
        notifyPropertyChanged(BR.distance);
    }

    @Bindable
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        if (Objects.equal(this.duration, duration))
            return;
        this.duration = duration;
        notifyPropertyChanged(BR.duration);
    }

    @Bindable
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        if (Objects.equal(this.speed, speed))
            return;
        this.speed = speed;
        notifyPropertyChanged(BR.speed);
    }

    @Bindable
    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        if (Objects.equal(this.altitude, altitude))
            return;
        this.altitude = altitude;
        notifyPropertyChanged(BR.altitude);
    }

    @Bindable
    public boolean getIsExpanded() {
        return isExpanded;
    }

    /**
     * Private, like setMeasuredDistanceVisible, so expansion changes only through this class's own
     * methods.
     */
    private void setIsExpanded(boolean isExpanded) {
        if (Objects.equal(this.isExpanded, isExpanded))
            return;
        this.isExpanded = isExpanded;
        notifyPropertyChanged(BR.isExpanded);
    }

    @Bindable
    public boolean getMeasuredDistanceVisible() {
        return measuredDistanceVisible;
    }

    private void setMeasuredDistanceVisible(boolean measuredDistanceVisible) {
        if (Objects.equal(this.measuredDistanceVisible, measuredDistanceVisible))
            return;
        this.measuredDistanceVisible = measuredDistanceVisible;
        notifyPropertyChanged(BR.measuredDistanceVisible);
    }

    @Bindable
    public String getMeasuredDistance() {
        return measuredDistance;
    }

    public void setMeasuredDistance(String measuredDistance) {
        if (Objects.equal(this.measuredDistance, measuredDistance)) {
            return;
        }
        this.measuredDistance = measuredDistance;
        notifyPropertyChanged(BR.measuredDistance);
    }

    @Bindable
    public PathLogState getPathLogState() {
        return ApplicationState.getInstance().getPathLogState();
    }

    /**
     * Writes through to the shared singleton and also notifies isLogging, since getIsLogging
     * derives from the same state.
     */
    @Bindable
    public void setPathLogState(PathLogState pathLogState) {
        if (Objects.equal(getPathLogState(), pathLogState))
            return;
        ApplicationState.getInstance().setPathLogState(pathLogState);

        notifyPropertyChanged(BR.pathLogState);
        notifyPropertyChanged(BR.isLogging);
    }

    @Override
    @Bindable
    public boolean getIsVisible() {
        return view.getIsVisible();
    }

    @Override
    public float getVisibleHeight() {
        return view.getVisibleHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(final LocationChangedEvent event) {
        setAltitude(event.HasAltitude ? String.valueOf((int) (event.Altitude)) : "---");
    }

    public String getJson() {
        GsonBuilder builder = new GsonBuilder();
        builder
                .excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        return gson.toJson(this);
    }

    void restore(String json) {
        GsonBuilder builder = new GsonBuilder();
        // Final, transient and static fields are skipped on top of the @Expose filter. Only
        // altitude, coordinates, distance, duration and speed are then copied from the parsed
        // instance.
        builder
                .excludeFieldsWithoutExposeAnnotation()
                .excludeFieldsWithModifiers(
                        Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        InfoPaneViewModel m = gson.fromJson(json, InfoPaneViewModel.class);
        // Values are applied through the setters, so bindings fire only for the values that
        // changed.
        setAltitude(m.getAltitude());
        setCoordinates(m.getCoordinates());
        setDistance(m.getDistance());
        setDuration(m.getDuration());
        setSpeed(m.getSpeed());
    }

    public InfoPaneView getView() {
        return view;
    }
}
