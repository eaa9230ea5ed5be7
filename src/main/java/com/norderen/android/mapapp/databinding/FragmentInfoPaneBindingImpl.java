/*
 * Keeps the views of the fragment_info_pane layout in step with an InfoPaneViewModel and routes
 * their clicks back to it. setViewModel registers a listener on the model. Each property change
 * the model reports sets one bit in mDirtyFlags and asks for a rebind. executeBindings later
 * copies and clears those bits under the object lock, reads only the properties whose masks match,
 * and writes only the affected views. Bit 0x1 (model replaced) and bit 0x800 (everything invalid)
 * are in every mask, so either one refreshes all views. Four click listeners, built once in the
 * constructor and attached on a full rebind, forward clicks to the model's addLocation,
 * gotoMyLocation, playPause and stop.
 */
package com.norderen.android.mapapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norderen.android.mapapp.BR;
import com.norderen.android.mapapp.R;

public class FragmentInfoPaneBindingImpl extends FragmentInfoPaneBinding implements com.norderen.android.mapapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an ID but no binding expression are found by ID and stored at fixed
        // slots of the bindings array, 13 and 14, after slots 0 to 12, which hold the views with
        // binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fabContainer, 13);
        sViewsWithIds.put(R.id.linearLayoutContainer, 14);
    }
    // views
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton mboundView1;
    /**
     * mboundView1 and mboundView2 are floating buttons with no public field; they only receive
     * click listeners, sources 1 and 2.
     */
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton mboundView2;
    /**
     * Hidden while measuredDistanceVisible is true and shown otherwise, the opposite of
     * textViewMeasuredDistance.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    /**
     * Shows the model's altitude string.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * One bit per model input, assigned in onChangeViewModel, plus 0x800 for a full rebind. It
     * starts with every bit set, and the constructor's invalidateAll then replaces that value with
     * 0x800.
     */
    private long mDirtyFlags = -1L;
    // OnClickListener
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Each listener carries the source number that _internalCallbackOnClick switches on: 1 and 2
     * go to mboundView1 and mboundView2, 3 to fabPlay and 4 to fabStop.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public FragmentInfoPaneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 15-slot array, taking slots 13 and 14 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentInfoPaneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable fields, local field 0 being the view model. Each view
        // argument comes from the bindings array by slot, e.g. fabPlay from 3 and textViewPathTime
        // from 11.
        super(bindingComponent, root, 1
            , (com.norderen.android.mapapp.controls.AnimatingLinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            );
        // The tags used to locate bound views are cleared once the views are in hand. Only views
        // with binding expressions are touched, not fabContainer or linearLayoutContainer.
        this.animatingLinearLayout.setTag(null);
        this.fabPlay.setTag(null);
        this.fabStop.setTag(null);
        this.linearLayoutLogInfo.setTag(null);
        this.mboundView1 = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.textViewCoordinates.setTag(null);
        this.textViewMeasuredDistance.setTag(null);
        this.textViewPathLogged.setTag(null);
        this.textViewPathSpeed.setTag(null);
        this.textViewPathTime.setTag(null);
        // Stores this binding on the root so later lookups of a binding for that view find this
        // instance.
        setRootTag(root);
        // listeners
        mCallback4 = new com.norderen.android.mapapp.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.norderen.android.mapapp.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.norderen.android.mapapp.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.norderen.android.mapapp.generated.callback.OnClickListener(this, 1);
        // Runs after the listeners exist, because the first pass it triggers sees 0x800 and
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x800 is in every mask of executeBindings, so it
                // already covers any pending bits, and the next pass reads every property and
                // attaches the click listeners.
                mDirtyFlags = 0x800L;
        }
        // Schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including 0x800 alone, means a pass is still pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable, the same one announced through notifyPropertyChanged
        // below. Any other ID is reported as not handled.
        if (BR.viewModel == variableId) {
            setViewModel((com.norderen.android.mapapp.infopane.InfoPaneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.norderen.android.mapapp.infopane.InfoPaneViewModel ViewModel) {
        // Moves the change listener in local field 0 from the previous model to this one; passing
        // null only removes it.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every property mask, so a new model refreshes every view; with null,
            // each view falls back to the defaults described in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding, rather than of the views, that its viewModel property
        // changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered observable, the view model. Returning true makes
        // the base class request a rebind; false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.norderen.android.mapapp.infopane.InfoPaneViewModel) object, fieldId);
        }
        return false;
    }
    // each bindable property id of the view model marks its own dirty bit
    private boolean onChangeViewModel(com.norderen.android.mapapp.infopane.InfoPaneViewModel ViewModel, int fieldId) {
        // fieldId 0 signals that every property changed, so it is treated like a new view model.
        // For example, BR.pathLogState sets only 0x2, which only mask 0x803 tests, so only fabPlay's
        // icon is redrawn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.pathLogState) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.isLogging) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.coordinates) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.measuredDistance) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.measuredDistanceVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.altitude) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.isExpanded) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.distance) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.duration) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.speed) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies one rebind from the bits collected since the last pass. When mViewModel is null,
     * every string stays null and every flag false, so fabStop and linearLayoutLogInfo become
     * GONE, mboundView7 becomes VISIBLE, textViewMeasuredDistance becomes GONE and every text view
     * is emptied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change reported while this pass runs sets
        // fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelMeasuredDistanceVisible = false;
        com.norderen.android.mapapp.PathLogState viewModelPathLogState = null;
        boolean viewModelIsExpanded = false;
        java.lang.String viewModelAltitude = null;
        // Read once into a local so that every read in this pass uses one model, even if
        // setViewModel runs meanwhile.
        com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLogging = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsExpanded = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisible = false;
        int viewModelIsExpandedViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisibleViewVISIBLEViewGONE = 0;
        java.lang.String viewModelMeasuredDistance = null;
        java.lang.String viewModelCoordinates = null;
        java.lang.String viewModelDistance = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggingViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSpeed = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisibleViewGONEViewVISIBLE = 0;
        java.lang.String viewModelDuration = null;
        boolean viewModelIsLogging = false;

        // 0xfff covers bits 0x1 through 0x800, so properties are read only when at least one of
        // them is set.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0x805 is 0x800, plus 0x4 for isLogging, plus 0x1 for a new model. Each mask below
            // follows this pattern with its own property bit, e.g. 0x901 for distance and 0xc01
            // for speed.
            if ((dirtyFlags & 0x805L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLogging
                        viewModelIsLogging = viewModel.getIsLogging();
                    }
                if((dirtyFlags & 0x805L) != 0) {
                    if(viewModelIsLogging) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLogging)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLogging = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLogging);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLogging) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggingViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLogging) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x901L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.distance
                        viewModelDistance = viewModel.getDistance();
                    }
            }
            if ((dirtyFlags & 0x811L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.measuredDistance
                        viewModelMeasuredDistance = viewModel.getMeasuredDistance();
                    }
            }
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.duration
                        viewModelDuration = viewModel.getDuration();
                    }
            }
            if ((dirtyFlags & 0x809L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.coordinates
                        viewModelCoordinates = viewModel.getCoordinates();
                    }
            }
            if ((dirtyFlags & 0x803L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pathLogState
                        viewModelPathLogState = viewModel.getPathLogState();
                    }
            }
            // isExpanded is read under 0x881; true makes linearLayoutLogInfo VISIBLE, false makes
            // it GONE.
            if ((dirtyFlags & 0x881L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isExpanded
                        viewModelIsExpanded = viewModel.getIsExpanded();
                    }
                if((dirtyFlags & 0x881L) != 0) {
                    if(viewModelIsExpanded) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isExpanded)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsExpanded = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsExpanded);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isExpanded) ? View.VISIBLE : View.GONE
                    viewModelIsExpandedViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelIsExpanded) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // One read of measuredDistanceVisible drives two opposite visibilities: true gives
            // textViewMeasuredDistance VISIBLE and mboundView7 GONE, false the reverse.
            if ((dirtyFlags & 0x821L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.measuredDistanceVisible
                        viewModelMeasuredDistanceVisible = viewModel.getMeasuredDistanceVisible();
                    }
                if((dirtyFlags & 0x821L) != 0) {
                    if(viewModelMeasuredDistanceVisible) {
                            dirtyFlags |= 0x22000L;
                    }
                    else {
                            dirtyFlags |= 0x11000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.measuredDistanceVisible)
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisible = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMeasuredDistanceVisible);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.measuredDistanceVisible) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisibleViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisible) ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.measuredDistanceVisible) ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisibleViewGONEViewVISIBLE = (androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisible) ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.speed
                        viewModelSpeed = viewModel.getSpeed();
                    }
            }
            if ((dirtyFlags & 0x841L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.altitude
                        viewModelAltitude = viewModel.getAltitude();
                    }
            }
        }
        // Only a full rebind attaches listeners. A new model alone (0x1) does not, because the
        // listeners read mViewModel at click time.
        if ((dirtyFlags & 0x800L) != 0) {

            this.fabPlay.setOnClickListener(mCallback3);
            this.fabStop.setOnClickListener(mCallback4);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
        // pathLogState is passed to DataBindingUtils.setIcon together with fabPlay; with no model,
        // it is passed as null.
        if ((dirtyFlags & 0x803L) != 0) {

            com.norderen.android.mapapp.infrastructure.DataBindingUtils.setIcon(this.fabPlay, viewModelPathLogState);
        }
        // fabStop is visible only while the model reports isLogging as true.
        if ((dirtyFlags & 0x805L) != 0) {

            this.fabStop.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoggingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            this.linearLayoutLogInfo.setVisibility(viewModelIsExpandedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.mboundView7.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisibleViewGONEViewVISIBLE);
            this.textViewMeasuredDistance.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelMeasuredDistanceVisibleViewVISIBLEViewGONE);
        }
        // Each text view is written only under its own mask. For example, a speed change sets
        // 0x400, which matches only 0xc01, so only textViewPathSpeed is rewritten.
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelAltitude);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewCoordinates, viewModelCoordinates);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewMeasuredDistance, viewModelMeasuredDistance);
        }
        // textViewPathLogged takes the model's distance string.
        if ((dirtyFlags & 0x901L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPathLogged, viewModelDistance);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPathSpeed, viewModelSpeed);
        }
        // textViewPathTime takes the model's duration string.
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPathTime, viewModelDuration);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each listener in the constructor; a number outside 1 to
        // 4 does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click that arrives while no model is set is dropped rather than failing.
                if (viewModelJavaLangObjectNull) {




                    viewModel.addLocation();
                }
                break;
            }
            // Source 2 is mboundView2 and calls gotoMyLocation, with the same null guard.
            case 2: {
                // localize variables for thread safety
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.gotoMyLocation();
                }
                break;
            }
            // Source 3 is fabPlay and calls playPause.
            case 3: {
                // localize variables for thread safety
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.playPause();
                }
                break;
            }
            // Source 4 is fabStop, which is only visible while isLogging is true, and calls stop.
            case 4: {
                // localize variables for thread safety
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.stop();
                }
                break;
            }
        }
    }
}
