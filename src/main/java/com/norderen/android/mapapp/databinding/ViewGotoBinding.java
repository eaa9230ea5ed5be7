/*
 * Binds the view_goto layout: a LinearLayout root holding a hint text, latitude and longitude
 * labels, and two EditText fields for a waypoint's latitude and longitude. Both inflate overloads
 * build the view tree and pass its root to bind. bind resolves each child by ID in turn and either
 * returns a binding that holds all five views or throws. The public fields are final, so a binding
 * always points at the views found when it was built.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class ViewGotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView latLabel;

  @NonNull
  public final TextView longLabel;

  @NonNull
  public final EditText waypointLat;

  @NonNull
  public final EditText waypointLong;

  private ViewGotoBinding(@NonNull LinearLayout rootView, @NonNull TextView hintText,
      @NonNull TextView latLabel, @NonNull TextView longLabel, @NonNull EditText waypointLat,
      @NonNull EditText waypointLong) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.latLabel = latLabel;
    this.longLabel = longLabel;
    this.waypointLat = waypointLat;
    this.waypointLong = waypointLong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_goto, parent, false);
    // parent is marked Nullable, but when attachToParent is true it must not be null, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the ID that was not
    // found. For example, if hint_text and lat_label are present but long_label is absent, the
    // exception names long_label.
    missingId: {
      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.lat_label;
      TextView latLabel = ViewBindings.findChildViewById(rootView, id);
      if (latLabel == null) {
        break missingId;
      }

      id = R.id.long_label;
      TextView longLabel = ViewBindings.findChildViewById(rootView, id);
      if (longLabel == null) {
        break missingId;
      }

      id = R.id.waypoint_lat;
      EditText waypointLat = ViewBindings.findChildViewById(rootView, id);
      if (waypointLat == null) {
        break missingId;
      }

      id = R.id.waypoint_long;
      EditText waypointLong = ViewBindings.findChildViewById(rootView, id);
      if (waypointLong == null) {
        break missingId;
      }

      return new ViewGotoBinding((LinearLayout) rootView, hintText, latLabel, longLabel,
          waypointLat, waypointLong);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
