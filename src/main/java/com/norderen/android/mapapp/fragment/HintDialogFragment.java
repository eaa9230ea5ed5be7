/*
 * Shows a one-time hint dialog for a Hint value, with a check box that lets the user stop that
 * hint from being shown again. The opt-out is stored as a boolean flag per hint in the default
 * shared preferences. show() passes the hint by name through the fragment arguments, and
 * onCreateDialog turns the name back into the enum and picks the header, message and buttons. A
 * positive click records the opt-out when the box is checked, then notifies the host activity,
 * which onAttach requires to be a HintListener. isDisabled reads the same flags, so callers can
 * check it before calling show().
 */
package com.norderen.android.mapapp.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.views.MapAppBaseActivity;

/**
 * Dialog that displays a hint. Includes a check box for the user to
 * control the display of the hint.
 */
public class HintDialogFragment extends DialogFragment {

    /**
     * NONE gets an empty message and empty button text, and isDisabled always reports it as
     * disabled.
     */
    public enum Hint {
        NONE,
        DELETE_WAYPOINT,
        DELETE_PATH,
        MEASURE,
        RATE,
        RESET_WEARABLE
    }

    /**
     * These keys live in the default preferences, so changing a string loses the opt-outs already
     * stored under the old key. The same keys must be used in turnOffCurrentHint and isDisabled.
     */
    static final String DISABLE_DELETE_WAYPOINT_HINT_STATE = "com.norderen.android.mapapp.DISABLE_DELETE_WAYPOINT_HINT_STATE";
    static final String DISABLE_DELETE_PATH_HINT_STATE = "com.norderen.android.mapapp.DISABLE_DELETE_PATH_HINT_STATE";
    static final String DISABLE_MEASURE_HINT_STATE = "com.norderen.android.mapapp.DISABLE_MEASURE_HINT_STATE";
    static final String DISABLE_RATE_HINT_STATE = "com.norderen.android.mapapp.RATE_HINT_STATE";
    private static final String DISABLE_RESET_WEARABLE_HINT_STATE = "com.norderen.android.mapapp.RESETWEARABLE_HINT_STATE";
    /**
     * Set from the host context in onAttach and called only from the positive button.
     */
    private HintListener listener;

    public interface HintListener {
        void onPositiveButtonClicked(Hint hint);
    }


    /**
     * The tag is empty, and commit() schedules the dialog rather than showing it at once. As with
     * any fragment commit, this must run before the activity has saved its state, or commit()
     * throws IllegalStateException.
     */
    public static void show(Hint hint, MapAppBaseActivity activity ) {
        HintDialogFragment hintDialogFragment = new HintDialogFragment();
        Bundle args = new Bundle();
        // The enum does not override toString(), so this is the constant's name, and Hint.valueOf
        // in onCreateDialog turns it back into the same constant.
        args.putString( "hint", hint.toString() );
        hintDialogFragment.setArguments( args );
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add( hintDialogFragment, "" );
        fragmentTransaction.commit();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The hint is taken from the arguments, which are kept when the dialog is recreated
        String hintName = Hint.NONE.toString();
        if( getArguments() != null ) {
            hintName = getArguments().getString( "hint", Hint.NONE.toString() );
        }

        // The name falls back to "NONE" when arguments are missing, but an unknown name makes
        // valueOf throw IllegalArgumentException.
        final Hint hint = Hint.valueOf(hintName);

        View hintView = getActivity().getLayoutInflater().inflate(R.layout.view_show_hint, null);
        final CheckBox hintCheckbox = hintView.findViewById(R.id.hint_checkbox);
        final TextView hintLabel = hintView.findViewById(R.id.hint_message);

        // Stays null for every hint except RATE. The null check further down uses it to decide
        // whether a second button is added.
        String neutralButtonText = null;
        String positiveButtonText;

        String headerText = getString(R.string.hint_header);
        String hintMessage = "";
        positiveButtonText = "";
        // For RESET_WEARABLE and RATE the default header is replaced. The other hints keep
        // hint_header and change only the message.
        switch( hint ) {
            case NONE:
                break;
            case DELETE_WAYPOINT:
                hintMessage = getString(R.string.delete_waypoint_hint);
                positiveButtonText = getString(R.string.ok);
                break;
            case DELETE_PATH:
                hintMessage = getString(R.string.delete_path_hint);
                positiveButtonText = getString(R.string.ok);
                break;
            case MEASURE:
                hintMessage = getString(R.string.measure_hint);
                positiveButtonText = getString(R.string.ok);
                break;
            case RESET_WEARABLE:
                headerText = getString(R.string.reset_wearable_header);
                hintMessage = getString(R.string.reset_wearable_hint);
                positiveButtonText = getString(R.string.ok);
                break;
            case RATE:
                headerText = getString(R.string.rate_header);
                hintMessage = getString(R.string.rate_hint);
                positiveButtonText = getString(R.string.ok);
                neutralButtonText = getString(R.string.no_thanks_text);
                break;
            default:
        }
        hintLabel.setText(hintMessage);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setView(hintView);
        builder.setTitle(headerText);
        builder.setPositiveButton(positiveButtonText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (hintCheckbox.isChecked()) {
                    turnOffCurrentHint(hint);
                }
                // The listener is checked for null here, so the opt-out above is still saved even
                // when no listener is set.
                if (null == listener) {
                    return;
                }
                listener.onPositiveButtonClicked( hint );
            }
        });
        // Only RATE reaches this branch. Its "no thanks" text is shown on the negative button,
        // which does not call the listener.
        if ( neutralButtonText != null ) {
            builder.setNegativeButton(neutralButtonText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (hintCheckbox.isChecked()) {
                        turnOffCurrentHint(hint);
                    }
                    // For the rate dialog, turn off the hint regardless of
                    // whether or not the check box is checked.
                    if( hint == Hint.RATE) {
                        // When the box is checked the flag has already been written once, and
                        // writing true again changes nothing. So declining the rating always
                        // disables it.
                        turnOffCurrentHint(hint);
                    }
                }
            });
        }
        return builder.create();
    }

    /**
     * Turns off further display of the current hint.
     */
    public void turnOffCurrentHint( Hint hint ) {
        // getActivity() is used here, so this is meant to be called while the fragment is
        // attached, as the button handlers are.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Editor editor = sharedPreferences.edit();
        // Each check is separate and at most one can match. For NONE nothing is put, but an empty
        // edit is still committed.
        if (hint == Hint.DELETE_WAYPOINT ) {
            editor.putBoolean(DISABLE_DELETE_WAYPOINT_HINT_STATE, true);
        }
        if (hint == Hint.DELETE_PATH) {
            editor.putBoolean(DISABLE_DELETE_PATH_HINT_STATE, true);
        }
        if (hint == Hint.MEASURE) {
            editor.putBoolean(DISABLE_MEASURE_HINT_STATE, true);
        }
        if (hint == Hint.RATE) {
            editor.putBoolean(DISABLE_RATE_HINT_STATE, true);
        }
        if (hint == Hint.RESET_WEARABLE) {
            editor.putBoolean(DISABLE_RESET_WEARABLE_HINT_STATE, true);
        }
        // commit() writes synchronously and returns whether it succeeded. That result is ignored
        // here.
        editor.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any host that does not implement HintListener fails here, with a message naming the
            // context in place of the plain cast error.
            listener = (HintListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement HintListener");
        }
    }

    /**
     * Every flag defaults to false, so a hint is shown until it is turned off. Any value reaching
     * default, which here is only NONE, counts as disabled.
     */
    public static boolean isDisabled( Hint hint, Context context ) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        switch (hint) {
            case DELETE_WAYPOINT:
                return sharedPreferences.getBoolean(DISABLE_DELETE_WAYPOINT_HINT_STATE, false);
            case DELETE_PATH:
                return sharedPreferences.getBoolean(DISABLE_DELETE_PATH_HINT_STATE, false);
            case MEASURE:
                return sharedPreferences.getBoolean(DISABLE_MEASURE_HINT_STATE, false);
            case RATE:
                return sharedPreferences.getBoolean(DISABLE_RATE_HINT_STATE, false);
            case RESET_WEARABLE:
                return sharedPreferences.getBoolean(DISABLE_RESET_WEARABLE_HINT_STATE, false);
            default:
                return true;
        }
    }
}
