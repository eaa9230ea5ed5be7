/*
 * Builds a "go to" dialog whose two coordinate fields start out filled with the host activity's
 * current coordinates. When the activity reports exactly two labels and the first is not "Lat",
 * those labels replace the defaults and the hint text is blanked. OK hands the raw text of both
 * fields to the activity's gotoPosition, and Cancel only closes the dialog. The host activity must
 * be a MainActivity, because every call casts getActivity() to it.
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
 * Dialog for entering coordinates and moving the map.
 */
@SuppressLint("InflateParams")
public class GotoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View gotoView = getActivity().getLayoutInflater().inflate(R.layout.view_goto, null);
        final EditText editLat = gotoView.findViewById(R.id.waypoint_lat);
        final EditText editLong = gotoView.findViewById(R.id.waypoint_long);
        TextView latLabel = gotoView.findViewById(R.id.lat_label);
        TextView longLabel = gotoView.findViewById(R.id.long_label);
        TextView hintText = gotoView.findViewById(R.id.hint_text);

        // Reads index 0 and 1, so the returned array must hold at least two entries. Otherwise
        // setText is never reached and an ArrayIndexOutOfBoundsException is thrown.
        String coordinates[] = ((MainActivity) getActivity()).getCurrentCoordinates();
        editLat.setText(coordinates[0]);
        editLong.setText(coordinates[1]);

        String coordinateLabels[] = ((MainActivity) getActivity()).getCoordinateLabels();
        // Any other label count leaves the layout's own labels and hint untouched.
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
        builder.setTitle(getString(R.string.action_goto));
        builder.setView(gotoView);
        builder.setPositiveButton(getString(R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MainActivity) getActivity()).gotoPosition(editLat.getText().toString(), editLong.getText().toString());
            }
        });
        // An empty listener still gives the button, and an AlertDialog button dismisses the dialog
        // on click.
        builder.setNegativeButton(getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }
}
