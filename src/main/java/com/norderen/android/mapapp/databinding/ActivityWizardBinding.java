/*
 * Binds the wizard layout: a CoordinatorLayout root holding a forward button, a navigation
 * container, a page-number label and a CustomViewPager. bind resolves those four children by id
 * but takes coordinatorLayout from the root itself. The root is therefore referenced twice, once
 * privately for getRoot and once as a public field. inflate builds the tree detached and delegates
 * to bind.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.controls.CustomViewPager;

public final class ActivityWizardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnNavigateForward;

  /**
   * Refers to the same object as rootView, since bind sets both from the one root, so changes
   * through either affect the same view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout layoutNavigation;

  @NonNull
  public final CustomViewPager pager;

  @NonNull
  public final TextView textViewPageNumber;

  private ActivityWizardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnNavigateForward, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RelativeLayout layoutNavigation, @NonNull CustomViewPager pager,
      @NonNull TextView textViewPageNumber) {
    this.rootView = rootView;
    this.btnNavigateForward = btnNavigateForward;
    this.coordinatorLayout = coordinatorLayout;
    this.layoutNavigation = layoutNavigation;
    this.pager = pager;
    this.textViewPageNumber = textViewPageNumber;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is manual so bind sees the inflated CoordinatorLayout, not the parent.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWizardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_navigate_forward;
      Button btnNavigateForward = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigateForward == null) {
        break missingId;
      }

      // The root view itself is the coordinator layout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // The root was cast just above, once the button is found. A root of the wrong type therefore
      // fails with a ClassCastException before layout_navigation, pager or textViewPageNumber are
      // checked, and the coordinator field needs no id check of its own.
      id = R.id.layout_navigation;
      RelativeLayout layoutNavigation = ViewBindings.findChildViewById(rootView, id);
      if (layoutNavigation == null) {
        break missingId;
      }

      id = R.id.pager;
      CustomViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.textViewPageNumber;
      TextView textViewPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewPageNumber == null) {
        break missingId;
      }

      // rootView is cast a second time here, and both arguments end up as the same instance.
      return new ActivityWizardBinding((CoordinatorLayout) rootView, btnNavigateForward,
          coordinatorLayout, layoutNavigation, pager, textViewPageNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
