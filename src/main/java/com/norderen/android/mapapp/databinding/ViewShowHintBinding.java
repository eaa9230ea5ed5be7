/*
 * Binds the view_show_hint layout, whose LinearLayout root holds a CheckBox and a TextView for a
 * hint message. Both inflate overloads end in bind. bind looks up the two children by ID, checkbox
 * first and then message, and stops at the first one that is absent.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class ViewShowHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox hintCheckbox;

  @NonNull
  public final TextView hintMessage;

  private ViewShowHintBinding(@NonNull LinearLayout rootView, @NonNull CheckBox hintCheckbox,
      @NonNull TextView hintMessage) {
    this.rootView = rootView;
    this.hintCheckbox = hintCheckbox;
    this.hintMessage = hintMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowHintBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so no layout params from a container are applied
    // and the view is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShowHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_show_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShowHintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block exits to the throw below at the first lookup that returns null. The return
    // inside it runs only when both views are found.
    missingId: {
      id = R.id.hint_checkbox;
      CheckBox hintCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (hintCheckbox == null) {
        break missingId;
      }

      id = R.id.hint_message;
      TextView hintMessage = ViewBindings.findChildViewById(rootView, id);
      if (hintMessage == null) {
        break missingId;
      }

      // rootView itself becomes the binding's root, so getRoot returns the same object that was
      // passed to bind.
      return new ViewShowHintBinding((LinearLayout) rootView, hintCheckbox, hintMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
