/*
 * Declares the data-binding holder for the fragment_info_pane layout: typed references to its
 * views, plus the InfoPaneViewModel they display. The class is abstract, and setViewModel is left
 * to a subclass that wires the model's properties into these views. getViewModel returns whatever
 * that subclass last stored in mViewModel. Each inflate and bind overload resolves the layout
 * through ViewDataBinding with either the default or an explicit binding component, and casts the
 * result to this type.
 */
package com.norderen.android.mapapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.controls.AnimatingLinearLayout;
import com.norderen.android.mapapp.infopane.InfoPaneViewModel;

public abstract class FragmentInfoPaneBinding extends ViewDataBinding {
  @NonNull
  public final AnimatingLinearLayout animatingLinearLayout;

  @NonNull
  public final LinearLayout fabContainer;

  @NonNull
  public final FloatingActionButton fabPlay;

  @NonNull
  public final FloatingActionButton fabStop;

  @NonNull
  public final LinearLayout linearLayoutContainer;

  @NonNull
  public final LinearLayout linearLayoutLogInfo;

  @NonNull
  public final TextView textViewCoordinates;

  @NonNull
  public final TextView textViewMeasuredDistance;

  @NonNull
  public final TextView textViewPathLogged;

  @NonNull
  public final TextView textViewPathSpeed;

  @NonNull
  public final TextView textViewPathTime;

  @Bindable
  protected InfoPaneViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable objects this binding may register
   * listeners on. The views are stored as given, with no null checks.
   */
  protected FragmentInfoPaneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AnimatingLinearLayout animatingLinearLayout, LinearLayout fabContainer,
      FloatingActionButton fabPlay, FloatingActionButton fabStop,
      LinearLayout linearLayoutContainer, LinearLayout linearLayoutLogInfo,
      TextView textViewCoordinates, TextView textViewMeasuredDistance,
      TextView textViewPathLogged, TextView textViewPathSpeed, TextView textViewPathTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animatingLinearLayout = animatingLinearLayout;
    this.fabContainer = fabContainer;
    this.fabPlay = fabPlay;
    this.fabStop = fabStop;
    this.linearLayoutContainer = linearLayoutContainer;
    this.linearLayoutLogInfo = linearLayoutLogInfo;
    this.textViewCoordinates = textViewCoordinates;
    this.textViewMeasuredDistance = textViewMeasuredDistance;
    this.textViewPathLogged = textViewPathLogged;
    this.textViewPathSpeed = textViewPathSpeed;
    this.textViewPathTime = textViewPathTime;
  }

  public abstract void setViewModel(@Nullable InfoPaneViewModel viewModel);

  @Nullable
  public InfoPaneViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentInfoPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, which is null unless one was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_info_pane and returns the binding created for it;
    // when attachToRoot is true, the view is also added to root.
    return ViewDataBinding.<FragmentInfoPaneBinding>inflateInternal(inflater, R.layout.fragment_info_pane, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInfoPaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with no parent and no attach, so the caller places the returned root.
    return ViewDataBinding.<FragmentInfoPaneBinding>inflateInternal(inflater, R.layout.fragment_info_pane, null, false, component);
  }

  @NonNull
  public static FragmentInfoPaneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInfoPaneBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for fragment_info_pane over a view that has already been inflated, rather
    // than inflating a new one.
    return (FragmentInfoPaneBinding)bind(component, view, R.layout.fragment_info_pane);
  }
}
