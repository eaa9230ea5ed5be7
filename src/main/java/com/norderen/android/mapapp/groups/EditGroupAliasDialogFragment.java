/*
 * Builds a Material alert dialog around an inflated alias text field. Pressing save casts the
 * hosting activity to OnEditAliasCompletedListener and hands it the trimmed text, while cancel
 * only closes the dialog.
 */
package com.norderen.android.mapapp.groups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norderen.android.mapapp.R;

/**
 * Dialog that asks for the alias shown to the other group members. The hosting activity must
 * implement OnEditAliasCompletedListener.
 */
public class EditGroupAliasDialogFragment extends DialogFragment {

    /**
     * Receives the trimmed alias when the user saves.
     */
    public interface OnEditAliasCompletedListener {
        void onEditAliasCompleted(String newAlias);
    }

    /**
     * Set in onCreateDialog and read later by the save listener, so it must be assigned before the
     * dialog is shown.
     */
    private EditText editAlias;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = inflater.inflate(R.layout.view_edit_alias, null);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(getString(R.string.client_info_edit_group_alias_title));
        builder.setMessage(getString(R.string.client_info_group_alias_description));
        builder.setView(view);

        // Looked up on the inflated view, since the fragment has no view of its own while building
        // a dialog.
        editAlias = view.findViewById(R.id.editTextAlias);
        editAlias.setHint(getString(R.string.client_info_edit_group_alias_hint));

        // The cast throws ClassCastException if the activity lacks the listener. Trimming turns "
        // Bob " into "Bob", and blank input becomes an empty string.
        builder.setPositiveButton(getString(R.string.save_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OnEditAliasCompletedListener)getActivity()).onEditAliasCompleted(editAlias.getText().toString().trim());
            }
        });

        // Alert dialog buttons dismiss the dialog themselves, so an empty listener is enough for
        // cancel.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return builder.create();
    }
}
