/*
 * Holds typed references to the views of the view_edit_alias layout, which has a LinearLayout root
 * and one EditText. Callers either inflate the layout through inflate, which passes the new root
 * on to bind, or they hand an existing root to bind directly. bind looks up the child by its ID
 * and throws a NullPointerException naming that ID when it is absent.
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

public final class ViewEditAliasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextAlias;

  private ViewEditAliasBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextAlias) {
    this.rootView = rootView;
    this.editTextAlias = editTextAlias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditAliasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so the call returns the layout's own root
    // rather than the parent. That lets bind always receive the inflated root, and attaching is
    // then done separately below.
    View root = inflater.inflate(R.layout.view_edit_alias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditAliasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.editTextAlias;
      EditText editTextAlias = ViewBindings.findChildViewById(rootView, id);
      if (editTextAlias == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of any other type ends in
      // a ClassCastException here.
      return new ViewEditAliasBinding((LinearLayout) rootView, editTextAlias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
