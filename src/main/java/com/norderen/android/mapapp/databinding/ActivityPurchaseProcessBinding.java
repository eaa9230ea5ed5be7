/*
 * Binds the purchase-process layout, rooted in a LinearLayout: a header, progress text, a progress
 * bar, an image, a nested linear layout and a divider view. inflate builds the tree detached and
 * delegates to bind, which resolves all six children by id before constructing the instance, so
 * the public fields are never null.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norderen.android.mapapp.R;

public final class ActivityPurchaseProcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout layoutSplashInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this. The two TextView parameters sit side by side, so the argument order in
   * bind must match this list, or header and progress text would be swapped silently.
   */
  private ActivityPurchaseProcessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull LinearLayout layoutSplashInfo,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewHeader,
      @NonNull TextView textViewProgress, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.layoutSplashInfo = layoutSplashInfo;
    this.progressBar = progressBar;
    this.textViewHeader = textViewHeader;
    this.textViewProgress = textViewProgress;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the code below so that bind always receives the inflated root, not the
    // parent. Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_purchase_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseProcessBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so after a break it holds the first id not found, in
    // the order imageView1, layoutSplashInfo, progressBar, textViewHeader, textViewProgress,
    // viewLine.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.layoutSplashInfo;
      LinearLayout layoutSplashInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSplashInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewProgress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast happens after all six lookups, so a root of another type surfaces as a
      // ClassCastException, not as the missing-view message.
      return new ActivityPurchaseProcessBinding((LinearLayout) rootView, imageView1, layoutSplashInfo,
          progressBar, textViewHeader, textViewProgress, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
