/*
 * Holds typed references to the views of the purchase-print layout, so callers need no repeated
 * findViewById calls. Callers get an instance either through inflate, which builds the view tree
 * and then delegates to bind, or through bind on a tree that already exists. bind looks up every
 * required child by id and wraps the included toolbar in its own ToolbarBinding. Only after that
 * does it call the private constructor, so every public field of a returned instance is non-null
 * and fixed for the instance's lifetime.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class ActivityPurchasePrintBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSetPrint;

  @NonNull
  public final RadioGroup printOrientation;

  @NonNull
  public final RadioButton printOrientationLandscape;

  @NonNull
  public final RadioButton printOrientationPortrait;

  @NonNull
  public final TextView printOrientationScale;

  @NonNull
  public final TextView printOrientationTitle;

  @NonNull
  public final RadioGroup printScale;

  @NonNull
  public final RadioButton printScaleLarge;

  @NonNull
  public final RadioButton printScaleSmall;

  @NonNull
  public final LinearLayout printSettings;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView textViewDetailedInfo;

  @NonNull
  public final TextView textViewHowTo;

  /**
   * Typed as ToolbarBinding rather than View, because bind passes the included root through
   * ToolbarBinding.bind before storing it.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order must match the call
   * in bind exactly, since several parameters share a type and a swap would still compile.
   */
  private ActivityPurchasePrintBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnSetPrint, @NonNull RadioGroup printOrientation,
      @NonNull RadioButton printOrientationLandscape,
      @NonNull RadioButton printOrientationPortrait, @NonNull TextView printOrientationScale,
      @NonNull TextView printOrientationTitle, @NonNull RadioGroup printScale,
      @NonNull RadioButton printScaleLarge, @NonNull RadioButton printScaleSmall,
      @NonNull LinearLayout printSettings, @NonNull ProgressBar progressBar2,
      @NonNull TextView textViewDetailedInfo, @NonNull TextView textViewHowTo,
      @NonNull ToolbarBinding toolbarInclude, @NonNull View view) {
    this.rootView = rootView;
    this.btnSetPrint = btnSetPrint;
    this.printOrientation = printOrientation;
    this.printOrientationLandscape = printOrientationLandscape;
    this.printOrientationPortrait = printOrientationPortrait;
    this.printOrientationScale = printOrientationScale;
    this.printOrientationTitle = printOrientationTitle;
    this.printScale = printScale;
    this.printScaleLarge = printScaleLarge;
    this.printScaleSmall = printScaleSmall;
    this.printSettings = printSettings;
    this.progressBar2 = progressBar2;
    this.textViewDetailedInfo = textViewDetailedInfo;
    this.textViewHowTo = textViewHowTo;
    this.toolbarInclude = toolbarInclude;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchasePrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchasePrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params suited to it, but attachment
    // is always false here and done by hand below. That keeps the value handed to bind equal to
    // the inflated layout rather than the parent. If attachToParent is true and parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_purchase_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchasePrintBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in the outer variable before searching, so a break out of this
    // labelled block leaves id naming the first view that was not found. Checks run in this order,
    // so if both btn_set_print and print_scale are absent, only btn_set_print is reported.
    missingId: {
      id = R.id.btn_set_print;
      Button btnSetPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPrint == null) {
        break missingId;
      }

      id = R.id.print_orientation;
      RadioGroup printOrientation = ViewBindings.findChildViewById(rootView, id);
      if (printOrientation == null) {
        break missingId;
      }

      id = R.id.print_orientation_landscape;
      RadioButton printOrientationLandscape = ViewBindings.findChildViewById(rootView, id);
      if (printOrientationLandscape == null) {
        break missingId;
      }

      id = R.id.print_orientation_portrait;
      RadioButton printOrientationPortrait = ViewBindings.findChildViewById(rootView, id);
      if (printOrientationPortrait == null) {
        break missingId;
      }

      id = R.id.print_orientation_scale;
      TextView printOrientationScale = ViewBindings.findChildViewById(rootView, id);
      if (printOrientationScale == null) {
        break missingId;
      }

      id = R.id.print_orientation_title;
      TextView printOrientationTitle = ViewBindings.findChildViewById(rootView, id);
      if (printOrientationTitle == null) {
        break missingId;
      }

      id = R.id.print_scale;
      RadioGroup printScale = ViewBindings.findChildViewById(rootView, id);
      if (printScale == null) {
        break missingId;
      }

      id = R.id.print_scale_large;
      RadioButton printScaleLarge = ViewBindings.findChildViewById(rootView, id);
      if (printScaleLarge == null) {
        break missingId;
      }

      id = R.id.print_scale_small;
      RadioButton printScaleSmall = ViewBindings.findChildViewById(rootView, id);
      if (printScaleSmall == null) {
        break missingId;
      }

      id = R.id.print_settings;
      LinearLayout printSettings = ViewBindings.findChildViewById(rootView, id);
      if (printSettings == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.textViewDetailedInfo;
      TextView textViewDetailedInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetailedInfo == null) {
        break missingId;
      }

      id = R.id.textViewHowTo;
      TextView textViewHowTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewHowTo == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The toolbar is bound as soon as its root is found, before the lookup of the plain view
      // below, so a failure inside ToolbarBinding.bind surfaces ahead of the last missing-view
      // check.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast runs only after all fifteen lookups succeed. A layout whose root is not a
      // RelativeLayout therefore fails here with a ClassCastException rather than with the
      // missing-view message.
      return new ActivityPurchasePrintBinding((RelativeLayout) rootView, btnSetPrint,
          printOrientation, printOrientationLandscape, printOrientationPortrait,
          printOrientationScale, printOrientationTitle, printScale, printScaleLarge,
          printScaleSmall, printSettings, progressBar2, textViewDetailedInfo, textViewHowTo,
          binding_toolbarInclude, view);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message, so a layout that drops or renames any bound view fails at bind time instead
    // of at first field access.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
