/*
 * Shows a dialog that asks for the name and PIN of an existing group to join. onCreateDialog
 * inflates the form and keeps its two fields. onStart, which runs after the dialog exists, then
 * takes over the Connect button. Valid input goes to the host's connectToGroup as a lower-cased
 * name and a hashed PIN, and the dialog then closes. The host activity must be a GroupActivity,
 * because the click handler casts to it.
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

public class ConnectToGroupDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog and read by the handler installed in onStart, so onCreateDialog must
     * have run first.
     */
    private EditText editName;
    private EditText editPassword;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root is null because setView gives the dialog its parent.
        View view = inflater.inflate(R.layout.view_connect_group, null);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.join_group_dialog_title));
        builder.setView(view);

        editName = view.findViewById(R.id.group_name);
        editPassword = view.findViewById(R.id.group_password);

        // A positive button has to be registered here so that getButton in onStart can find it.
        // onStart swaps in its own click handler, so this listener and the automatic dismiss never
        // run.
        builder.setPositiveButton(getString(R.string.connect_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Left empty because the dialog's own button handling already closes it on Cancel.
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

        // getDialog can return null, so the button handler is only installed when a dialog exists.
        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null)
        {
            // Replace the default listener so the dialog stays open on invalid input
            Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is trimmed and lower-cased, so "  Team " becomes "team". The PIN is
                    // only trimmed, so its case is kept.
                    String groupName = editName.getText().toString().trim().toLowerCase();
                    String groupPassword = editPassword.getText().toString().trim();

                    // Both fields are checked even when the first one fails, so one press
                    // refreshes both error markers. setError(null) clears a marker left from an
                    // earlier press.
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

                    // The PIN is hashed before it leaves the dialog. dismiss is called by hand
                    // because the replaced handler no longer closes the dialog.
                    if(validInput) {
                        ((GroupActivity)getActivity()).connectToGroup(groupName, Hash.createSHA512HashFromString(groupPassword));
                        dismiss();
                    }
                }
            });
        }
    }
}
