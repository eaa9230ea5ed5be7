/*
 * Hosts the info pane UI: it inflates a data-bound layout, binds it to the injected view model,
 * and acts as that view model's InfoPaneView. In that role it reports visibility and size and runs
 * the actions that need the activity. The host activity must implement HasCoordinatorLayout, whose
 * coordinator layout anchors the no-GPS snackbar. View model state round-trips through a JSON
 * string in the saved instance bundle and is restored in onCreateView before binding. Between
 * onStart and onStop the view model is registered on the default EventBus so it receives location
 * events.
 */
package com.norderen.android.mapapp.infopane;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.HasCoordinatorLayout;
import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.PathLogState;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.controls.AnimatingLinearLayout;
import com.norderen.android.mapapp.databinding.FragmentInfoPaneBinding;
import com.norderen.android.mapapp.fragment.SetWaypointDialogFragment;
import com.norderen.android.mapapp.infrastructure.AlertDialogContextImpl;
import com.norderen.android.mapapp.infrastructure.PermissionsHelper;
import com.norderen.android.mapapp.infrastructure.SnackbarContext;
import com.norderen.android.mapapp.utils.Converter;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import org.greenrobot.eventbus.EventBus;

@AndroidEntryPoint
public class InfoPaneFragment extends Hilt_InfoPaneFragment implements InfoPaneView {

    /**
     * Bundle key under which onSaveInstanceState stores the view model's JSON and restoreViewModel
     * reads it back.
     */
    private static final String STATE = "STATE";
    /**
     * Package-private rather than private so the members injector can assign both injected fields
     * directly.
     */
    @Inject
    InfoPaneViewModel viewModel;
    @Inject
    PermissionsHelper permissionsHelper;

    /**
     * Shared singleton, captured in onCreateView and read by tryStartLogging for the current
     * logging state.
     */
    private ApplicationState applicationState;
    private AnimatingLinearLayout animatingLayout;
    private View linearLayoutContainer;
    /**
     * Host activity cast in onAttach; supplies the coordinator layout that anchors the no-GPS
     * snackbar.
     */
    private HasCoordinatorLayout hasCoordinatorLayout;

    public InfoPaneViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement HasCoordinatorLayout; otherwise the cast fails and is rethrown
        // with a message naming the context.
        try {
            hasCoordinatorLayout = (HasCoordinatorLayout) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement HasCoordinatorLayout");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentInfoPaneBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_info_pane, container, false);
        // Restoring before setView and setViewModel means the binding's first read already sees
        // the saved values; with no saved state the constructor defaults stay.
        restoreViewModel(savedInstanceState);
        // Registers this fragment as the callback target that the view model calls from playPause,
        // addLocation, gotoMyLocation and its visibility getters.
        viewModel.setView(this);
        binding.setViewModel(viewModel);
        View view = binding.getRoot();

        applicationState = ApplicationState.getInstance();

        animatingLayout = view.findViewById(R.id.animatingLinearLayout);
        linearLayoutContainer = view.findViewById(R.id.linearLayoutContainer);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Serialises only the view model's @Expose fields; restoreViewModel consumes this string
        // after recreation.
        outState.putString(STATE, viewModel.getJson());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean getIsVisible() {
        return animatingLayout.isVisible();
    }

    /**
     * The container's last measured height plus 75 dp in pixels, truncated to int; if pxFromDp(75)
     * gave 112.5, a 300 px container yields 412. Before the first layout pass the measured height
     * is 0.
     */
    @Override
    public int getVisibleHeight() {
        return (int) (linearLayoutContainer.getMeasuredHeight() + new Converter(this.getActivity()).pxFromDp(75));
    }

    @Override
    public void hide() {
        animatingLayout.hide();
    }

    @Override
    public void show() {
        animatingLayout.show();
    }

    @Override
    public Context getViewContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    /**
     * Permission is checked or requested first on every call. Logging may start only if permission
     * is granted and either the state is already LOGGING or the GPS provider is enabled; otherwise
     * a short snackbar with the no-GPS hint appears and false is returned.
     */
    @Override
    public boolean tryStartLogging() {
        boolean ok = permissionsHelper.checkOrRequestLocationPermission((AppCompatActivity) getActivity(),
                MainActivity.REQUEST_LOCATION_PERMISSION,
                new AlertDialogContextImpl(this));

        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if ((applicationState.getPathLogState() == PathLogState.LOGGING ||
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) && ok) {
            return true;
        }
        new SnackbarContext(hasCoordinatorLayout.getCoordinatorLayout()).show(getString(R.string.no_gps_hint), Snackbar.LENGTH_SHORT);
        return false;
    }

    /**
     * Unlike tryStartLogging, the GPS provider must be enabled whatever the logging state,
     * alongside granted location permission.
     */
    @Override
    public boolean tryGotoMyLocation() {
        boolean ok = permissionsHelper.checkOrRequestLocationPermission((AppCompatActivity) getActivity(),
                MainActivity.REQUEST_LOCATION_PERMISSION,
                new AlertDialogContextImpl(this));

        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && ok) {
            return true;
        }
        new SnackbarContext(hasCoordinatorLayout.getCoordinatorLayout()).show(getString(R.string.no_gps_hint), Snackbar.LENGTH_SHORT);
        return false;
    }

    @Override
    public void addLocation() {
        // Shows the waypoint dialog through the activity's fragment manager; commit schedules the
        // transaction rather than running it at once.
        final SetWaypointDialogFragment f = new SetWaypointDialogFragment();
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.add(f, "@string/waypoint_dialog_title");
        ft.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop so the view model gets main-thread LocationChangedEvents only while
        // started; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(viewModel);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(viewModel);
        super.onStop();
    }

    /**
     * A null bundle means a fresh start, so the view model keeps its constructor defaults.
     */
    public void restoreViewModel(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        String json = savedInstanceState.getString(STATE);
        viewModel.restore(json);
    }
}
