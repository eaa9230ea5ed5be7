/*
 * Binds one country row: a RelativeLayout root with a flag icon, a downloaded icon, a
 * CheckedTextView label and a radio button. inflate accepts a parent so layout params come from
 * the container. bind checks all four children by id and throws on the first absent one, so a
 * returned instance never has a null field.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class CountryRowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconCountryFlag;

  @NonNull
  public final ImageView iconDownloaded;

  /**
   * Typed as CheckedTextView, so its checked state is separate from the radio button's, and the
   * binding keeps no link between the two.
   */
  @NonNull
  public final CheckedTextView labelCountryListRow;

  @NonNull
  public final RadioButton radioButtonCountryRow;

  private CountryRowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconCountryFlag, @NonNull ImageView iconDownloaded,
      @NonNull CheckedTextView labelCountryListRow,
      @NonNull RadioButton radioButtonCountryRow) {
    this.rootView = rootView;
    this.iconCountryFlag = iconCountryFlag;
    this.iconDownloaded = iconDownloaded;
    this.labelCountryListRow = labelCountryListRow;
    this.radioButtonCountryRow = radioButtonCountryRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets LayoutInflater size the row for the container
    // while leaving attachment to the caller. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.country_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryRowLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves it at the first absent view in the order
    // iconCountryFlag, iconDownloaded, labelCountryListRow, radioButtonCountryRow.
    missingId: {
      id = R.id.iconCountryFlag;
      ImageView iconCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (iconCountryFlag == null) {
        break missingId;
      }

      id = R.id.iconDownloaded;
      ImageView iconDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (iconDownloaded == null) {
        break missingId;
      }

      id = R.id.labelCountryListRow;
      CheckedTextView labelCountryListRow = ViewBindings.findChildViewById(rootView, id);
      if (labelCountryListRow == null) {
        break missingId;
      }

      id = R.id.radioButtonCountryRow;
      RadioButton radioButtonCountryRow = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCountryRow == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type throws a ClassCastException rather than
      // the missing-view message.
      return new CountryRowLayoutBinding((RelativeLayout) rootView, iconCountryFlag, iconDownloaded,
          labelCountryListRow, radioButtonCountryRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
