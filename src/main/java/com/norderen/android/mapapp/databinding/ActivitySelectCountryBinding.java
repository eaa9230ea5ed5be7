/*
 * Binds the select-country layout: a CoordinatorLayout root with a confirm button, a FrameLayout
 * container and an included toolbar. bind resolves the button, the container and the toolbar root
 * in that order, wraps the toolbar root with ToolbarBinding.bind, and only then builds the
 * instance. inflate reaches the instance through bind, so both paths enforce the same checks.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class ActivitySelectCountryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonSelectCountryOk;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Stored as a ToolbarBinding, not a View, because bind passes the included root through
   * ToolbarBinding.bind first.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  private ActivitySelectCountryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonSelectCountryOk, @NonNull FrameLayout fragmentContainer,
      @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.buttonSelectCountryOk = buttonSelectCountryOk;
    this.fragmentContainer = fragmentContainer;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so the value handed to bind is the inflated root. A true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCountryBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, a break leaves it on the first absent view. With both
    // the button and the container missing, only buttonSelectCountryOk is named.
    missingId: {
      id = R.id.buttonSelectCountryOk;
      Button buttonSelectCountryOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectCountryOk == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The CoordinatorLayout cast comes after all lookups, so a wrong root type fails as a
      // ClassCastException rather than a missing-view error.
      return new ActivitySelectCountryBinding((CoordinatorLayout) rootView, buttonSelectCountryOk,
          fragmentContainer, binding_toolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
