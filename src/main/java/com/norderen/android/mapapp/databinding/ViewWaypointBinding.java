/*
 * Binds the view_waypoint layout, which uses the same hint, label and coordinate IDs as
 * ViewGotoBinding plus an EditText for the waypoint's name, all under a LinearLayout root. inflate
 * builds the view tree and forwards its root to bind. bind resolves six children by ID in
 * declaration order. It either returns a binding holding them all or throws a NullPointerException
 * that names the first missing ID. The resolved views are stored in final public fields, so
 * callers read them straight off the binding.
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

public final class ViewWaypointBinding implements ViewBinding {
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

  @NonNull
  public final EditText waypointName;

  private ViewWaypointBinding(@NonNull LinearLayout rootView, @NonNull TextView hintText,
      @NonNull TextView latLabel, @NonNull TextView longLabel, @NonNull EditText waypointLat,
      @NonNull EditText waypointLong, @NonNull EditText waypointName) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.latLabel = latLabel;
    this.longLabel = longLabel;
    this.waypointLat = waypointLat;
    this.waypointLong = waypointLong;
    this.waypointName = waypointName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. When attachToParent is true it is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_waypoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWaypointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // findChildViewById searches the views below rootView, so each required ID must appear
      // somewhere inside this layout's tree.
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

      // waypoint_name is checked last. A tree that has every other view but no name field gets
      // through five lookups and then throws an exception naming waypoint_name.
      id = R.id.waypoint_name;
      EditText waypointName = ViewBindings.findChildViewById(rootView, id);
      if (waypointName == null) {
        break missingId;
      }

      return new ViewWaypointBinding((LinearLayout) rootView, hintText, latLabel, longLabel,
          waypointLat, waypointLong, waypointName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
