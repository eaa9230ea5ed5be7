/*
 * Shows the dialog for creating a new group, built the same way as the join dialog but ending in
 * the host's createGroup. onCreateDialog builds the form and stores the name and PIN fields.
 * onStart then replaces the Create button's handler, so invalid input leaves the dialog open with
 * error markers. When both values pass Validator, the lower-cased name and the hashed PIN go to
 * GroupActivity, and the dialog dismisses itself.
 */
package com.norderen.android.mapapp.groups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.utils.Hash;
import com.norderen.android.mapapp.utils.Validator;

public class CreateGroupDialogFragment extends DialogFragment {

    /**
     * Filled by onCreateDialog and later read by the click handler from onStart.
     */
    private EditText editName;
    private EditText editPassword;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.view_create_group, null);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.create_group_dialog_title));
        builder.setView(view);

        editName = view.findViewById(R.id.group_name);
        editPassword = view.findViewById(R.id.group_password);

        // This empty listener only makes the button exist for getButton. The handler installed in
        // onStart replaces its click behaviour, including the automatic close.
        builder.setPositiveButton(getString(R.string.create_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // The negative button needs no code, since the dialog closes itself after the click.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return builder.create();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The handler is installed only when getDialog returns a dialog.
        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null)
        {
            // Replace the default listener so the dialog stays open on invalid input
            Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, " MyGroup " is stored as "mygroup", while the PIN keeps its
                    // case after trimming.
                    String groupName = editName.getText().toString().trim().toLowerCase();
                    String groupPassword = editPassword.getText().toString().trim();

                    // No early return: every field gets validated on each press, and errors from a
                    // previous attempt are cleared by setError(null).
                    boolean validInput = true;

                    if(!Validator.validateGroupName(groupName)) {
                        editName.setError(getString(R.string.group_name_validation_error));
                        validInput = false;
                    }
                    else {
                        editName.setError(null);
                    }

                    if(!Validator.validateGroupPin(groupPassword)) {
                        editPassword.setError(getString(R.string.group_pin_validation_error));
                        validInput = false;
                    }
                    else {
                        editPassword.setError(null);
                    }

                    // The host activity receives only the hashed PIN. The cast fails if the host
                    // is not a GroupActivity, and dismiss is needed because the automatic close
                    // was replaced.
                    if(validInput) {
                        ((GroupActivity)getActivity()).createGroup(groupName, Hash.createSHA512HashFromString(groupPassword));
                        dismiss();
                    }
                }
            });
        }
    }
}
