/*
 * Builds a dialog for adding a waypoint, with a name field and two coordinate fields that start
 * out filled with the screen-center coordinates reported by MainActivity. When the activity
 * reports exactly two labels and the first is not "Lat", the coordinate labels are replaced and
 * the hint text is blanked. Save passes the name and both coordinate strings, unparsed, to the
 * activity's addWaypoint, and Cancel only closes the dialog.
 */
package com.norderen.android.mapapp.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norderen.android.mapapp.MainActivity;
import com.norderen.android.mapapp.R;

/**
 * Dialog for adding waypoints to the map.
 */
@SuppressLint("InflateParams")
public class SetWaypointDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        // Declared final because the Save listener looks up the name field in this view later.
        final View waypointView = getActivity().getLayoutInflater().inflate(R.layout.view_waypoint, null);
        final EditText editLat = waypointView.findViewById(R.id.waypoint_lat);
        final EditText editLong = waypointView.findViewById(R.id.waypoint_long);
        TextView latLabel = waypointView.findViewById(R.id.lat_label);
        TextView longLabel = waypointView.findViewById(R.id.long_label);
        TextView hintText = waypointView.findViewById(R.id.hint_text );

        // The fields start at the screen center, not at the current coordinates the go-to dialog
        // uses. Entries 0 and 1 must exist, or an ArrayIndexOutOfBoundsException is thrown.
        String[] coordinates = ((MainActivity) getActivity()).getScreenCenterCoordinates();
        editLat.setText(coordinates[0]);
        editLong.setText(coordinates[1]);

        String[] coordinateLabels = ((MainActivity) getActivity()).getCoordinateLabels();
        // With any other label count, the layout's default labels and hint stay.
        if (coordinateLabels.length == 2) {
            String firstLabel = coordinateLabels[0];
            // Replace the default labels only for a non lat/long coordinate system
            if (!firstLabel.equals("Lat")) {
                latLabel.setText(coordinateLabels[0]);
                longLabel.setText(coordinateLabels[1]);
                hintText.setText("");
            }
        }

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.waypoint_dialog_title));
        builder.setView(waypointView);
        builder.setPositiveButton(getString(R.string.save_text), new OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which) {
                // The name field is not filled in beforehand and is read only at click time. An
                // untouched field therefore passes an empty string to addWaypoint.
                String name = ((EditText) waypointView.findViewById(R.id.waypoint_name)).getText().toString();
                ((MainActivity) getActivity()).addWaypoint( name, editLat.getText().toString(), editLong.getText().toString() );
            }
        });
        // The click does nothing itself, but an AlertDialog button still dismisses the dialog, so
        // this acts as Cancel.
        builder.setNegativeButton(getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
            }
        });
        return builder.create();
    }
}
