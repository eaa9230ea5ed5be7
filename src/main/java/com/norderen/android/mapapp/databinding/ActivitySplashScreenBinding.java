/*
 * Binds the splash-screen layout: a RelativeLayout root with one image and two text views. inflate
 * builds the tree detached and passes it to bind. bind checks each of the three children by id and
 * throws if any is absent, so a returned instance always has all fields set.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textViewCoordinates;

  @NonNull
  public final TextView textViewMapSource;

  /**
   * The two TextView parameters are adjacent, so bind must pass coordinates and then map source in
   * this order; a swap would still compile.
   */
  private ActivitySplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView1, @NonNull TextView textViewCoordinates,
      @NonNull TextView textViewMapSource) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.textViewCoordinates = textViewCoordinates;
    this.textViewMapSource = textViewMapSource;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind receives the inflated root rather than the parent because attachment happens
    // separately. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    int id;
    // The failing id is whichever of imageView1, textViewCoordinates or textViewMapSource is
    // absent first in this order, and the message shows its resource name.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.textViewCoordinates;
      TextView textViewCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textViewCoordinates == null) {
        break missingId;
      }

      id = R.id.textViewMapSource;
      TextView textViewMapSource = ViewBindings.findChildViewById(rootView, id);
      if (textViewMapSource == null) {
        break missingId;
      }

      // Because the cast comes after the lookups, a root that is not a RelativeLayout yields a
      // ClassCastException instead of the missing-view message.
      return new ActivitySplashScreenBinding((RelativeLayout) rootView, imageView1,
          textViewCoordinates, textViewMapSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
