/*
 * Binds a small layout made of a LinearLayout root and one EditText. inflate builds the tree
 * detached and passes it to bind, which fails if the EditText is absent and otherwise wraps both
 * views.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class EditCabTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText txtEditTitle;

  private EditCabTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText txtEditTitle) {
    this.rootView = rootView;
    this.txtEditTitle = txtEditTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCabTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCabTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand so bind always gets the inflated root. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.edit_cab_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCabTitleViewBinding bind(@NonNull View rootView) {
    int id;
    // A break can only come from txt_edit_title being absent, so the message always names that id.
    missingId: {
      id = R.id.txt_edit_title;
      EditText txtEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtEditTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException.
      return new EditCabTitleViewBinding((LinearLayout) rootView, txtEditTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
