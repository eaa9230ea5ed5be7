/*
 * Declares the binding for the print screen, holding its one text view and the bound
 * PrintViewModel. Each inflate overload ends in inflateInternal with the activity_print layout id;
 * the ones without a component argument use DataBindingUtil's default component, and bind wraps a
 * view already inflated from that layout. setViewModel is left to a concrete subclass, and
 * getViewModel returns what that subclass stored.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.print.PrintViewModel;

public abstract class ActivityPrintBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  /**
   * Stays null until the subclass's setViewModel assigns it.
   */
  @Bindable
  protected PrintViewModel mViewModel;

  protected ActivityPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setViewModel(@Nullable PrintViewModel viewModel);

  @Nullable
  public PrintViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPrintBinding>inflateInternal(inflater, R.layout.activity_print, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root detached, so the caller must
    // place it.
    return ViewDataBinding.<ActivityPrintBinding>inflateInternal(inflater, R.layout.activity_print, null, false, component);
  }

  public static ActivityPrintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrintBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_print.
    return (ActivityPrintBinding)bind(component, view, R.layout.activity_print);
  }
}
