/*
 * Declares the checkout screen's binding: it holds the views of the activity_checkout layout that
 * callers use, along with the bound CheckoutViewModel, and offers static ways to create one. Each
 * inflate overload ends in inflateInternal with the activity_checkout layout id, and the two bind
 * overloads wrap a view that is already inflated. The overloads without a component argument fill
 * in DataBindingUtil's default component. A concrete subclass supplies setViewModel, and
 * getViewModel returns whatever that subclass stored in mViewModel.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.print.CheckoutViewModel;

public abstract class ActivityCheckoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final WebView klarnaWebView;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView termsView;

  /**
   * Only the subclass's setViewModel assigns this, so getViewModel returns null until a model has
   * been set.
   */
  @Bindable
  protected CheckoutViewModel mViewModel;

  @NonNull
  public final View toolbarInclude;

  /**
   * Receives views the subclass has already located and keeps them final; _localFieldCount tells
   * the base class how many observable objects the subclass will track.
   */
  protected ActivityCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonContainer, WebView klarnaWebView, ProgressBar progressBar2,
      TextView termsView, View toolbarInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.klarnaWebView = klarnaWebView;
    this.progressBar2 = progressBar2;
    this.termsView = termsView;
    this.toolbarInclude = toolbarInclude;
  }

  public abstract void setViewModel(@Nullable CheckoutViewModel viewModel);

  @Nullable
  public CheckoutViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckoutBinding>inflateInternal(inflater, R.layout.activity_checkout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root detached, so the caller must
    // place it itself.
    return ViewDataBinding.<ActivityCheckoutBinding>inflateInternal(inflater, R.layout.activity_checkout, null, false, component);
  }

  public static ActivityCheckoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout is activity_checkout.
    return (ActivityCheckoutBinding)bind(component, view, R.layout.activity_checkout);
  }
}
