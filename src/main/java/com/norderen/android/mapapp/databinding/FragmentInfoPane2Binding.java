/*
 * Binds the views of the fragment_info_pane_2 layout, whose root is an AnimatingLinearLayout, to
 * typed final fields so callers reach them without their own lookups. inflate builds the view tree
 * from that layout and passes its root to bind, which looks up each required child by ID and hands
 * them all to the private constructor. If a child is absent, bind stops at the first missing one
 * and throws a NullPointerException naming that ID, so a binding either holds every view field or
 * is never created.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.controls.AnimatingLinearLayout;

public final class FragmentInfoPane2Binding implements ViewBinding {
  /**
   * The inflated root; bind passes this same object as animatingLinearLayout too, so both fields
   * refer to one view.
   */
  @NonNull
  private final AnimatingLinearLayout rootView;

  @NonNull
  public final AnimatingLinearLayout animatingLinearLayout;

  @NonNull
  public final FloatingActionButton fabAddLocation;

  @NonNull
  public final LinearLayout fabContainer;

  @NonNull
  public final FloatingActionButton fabMyLocation;

  @NonNull
  public final FloatingActionButton fabPlayPause;

  @NonNull
  public final FloatingActionButton fabStop;

  @NonNull
  public final LinearLayout linearLayoutContainer;

  @NonNull
  public final LinearLayout linearLayoutLogInfo;

  @NonNull
  public final TextView textViewCoordinates;

  @NonNull
  public final TextView textViewMeasuredDistance;

  @NonNull
  public final TextView textViewPathLogged;

  @NonNull
  public final TextView textViewPathSpeed;

  @NonNull
  public final TextView textViewPathTime;

  @NonNull
  public final View viewLine;

  private FragmentInfoPane2Binding(@NonNull AnimatingLinearLayout rootView,
      @NonNull AnimatingLinearLayout animatingLinearLayout,
      @NonNull FloatingActionButton fabAddLocation, @NonNull LinearLayout fabContainer,
      @NonNull FloatingActionButton fabMyLocation, @NonNull FloatingActionButton fabPlayPause,
      @NonNull FloatingActionButton fabStop, @NonNull LinearLayout linearLayoutContainer,
      @NonNull LinearLayout linearLayoutLogInfo, @NonNull TextView textViewCoordinates,
      @NonNull TextView textViewMeasuredDistance, @NonNull TextView textViewPathLogged,
      @NonNull TextView textViewPathSpeed, @NonNull TextView textViewPathTime,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.animatingLinearLayout = animatingLinearLayout;
    this.fabAddLocation = fabAddLocation;
    this.fabContainer = fabContainer;
    this.fabMyLocation = fabMyLocation;
    this.fabPlayPause = fabPlayPause;
    this.fabStop = fabStop;
    this.linearLayoutContainer = linearLayoutContainer;
    this.linearLayoutLogInfo = linearLayoutLogInfo;
    this.textViewCoordinates = textViewCoordinates;
    this.textViewMeasuredDistance = textViewMeasuredDistance;
    this.textViewPathLogged = textViewPathLogged;
    this.textViewPathSpeed = textViewPathSpeed;
    this.textViewPathTime = textViewPathTime;
    this.viewLine = viewLine;
  }

  /**
   * Returns the root typed as AnimatingLinearLayout rather than plain View, matching the cast bind
   * applies to it.
   */
  @Override
  @NonNull
  public AnimatingLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentInfoPane2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoPane2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true: the parent then only
    // supplies layout parameters, and the call returns the layout's own root, which bind needs,
    // instead of the parent. Attaching happens separately through addView.
    View root = inflater.inflate(R.layout.fragment_info_pane_2, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoPane2Binding bind(@NonNull View rootView) {
    // The root must be an AnimatingLinearLayout; any other view type fails this cast with
    // ClassCastException before any child is looked up.
    AnimatingLinearLayout animatingLinearLayout = (AnimatingLinearLayout) rootView;

    // id always holds the ID last looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup leaves this labeled block on null. Reaching the return means every view was
    // found, and because lookups run in the order listed, only the first missing ID is reported.
    missingId: {
      id = R.id.fabAddLocation;
      FloatingActionButton fabAddLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabAddLocation == null) {
        break missingId;
      }

      id = R.id.fabContainer;
      LinearLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.fabMyLocation;
      FloatingActionButton fabMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (fabMyLocation == null) {
        break missingId;
      }

      id = R.id.fabPlayPause;
      FloatingActionButton fabPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (fabPlayPause == null) {
        break missingId;
      }

      id = R.id.fabStop;
      FloatingActionButton fabStop = ViewBindings.findChildViewById(rootView, id);
      if (fabStop == null) {
        break missingId;
      }

      id = R.id.linearLayoutContainer;
      LinearLayout linearLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContainer == null) {
        break missingId;
      }

      id = R.id.linearLayoutLogInfo;
      LinearLayout linearLayoutLogInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLogInfo == null) {
        break missingId;
      }

      id = R.id.textViewCoordinates;
      TextView textViewCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textViewCoordinates == null) {
        break missingId;
      }

      id = R.id.textViewMeasuredDistance;
      TextView textViewMeasuredDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewMeasuredDistance == null) {
        break missingId;
      }

      id = R.id.textViewPathLogged;
      TextView textViewPathLogged = ViewBindings.findChildViewById(rootView, id);
      if (textViewPathLogged == null) {
        break missingId;
      }

      id = R.id.textViewPathSpeed;
      TextView textViewPathSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textViewPathSpeed == null) {
        break missingId;
      }

      id = R.id.textViewPathTime;
      TextView textViewPathTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewPathTime == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new FragmentInfoPane2Binding((AnimatingLinearLayout) rootView,
          animatingLinearLayout, fabAddLocation, fabContainer, fabMyLocation, fabPlayPause,
          fabStop, linearLayoutContainer, linearLayoutLogInfo, textViewCoordinates,
          textViewMeasuredDistance, textViewPathLogged, textViewPathSpeed, textViewPathTime,
          viewLine);
    }
    // Turns the numeric ID into its resource name for the message, so a missing viewLine is
    // reported by name instead of as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
