/*
 * Binds an info pane layout to an InfoPaneViewModel. It holds fifteen view slots, routes four
 * click callbacks to view model actions, and copies ten view model properties into text,
 * visibility and an icon. Setters and property-change callbacks only OR bits into mDirtyFlags and
 * request a rebind; executeBindings later takes and clears those bits and updates only views whose
 * mask overlaps them. Bit 0x1 marks a new or wholly changed view model, bits 0x2 to 0x400 mark
 * single properties, and 0x800 marks a full refresh, the only bit that also attaches click
 * listeners.
 */
package com.norderen.android.mapapp.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norderen.android.mapapp.BR;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.generated.callback.OnClickListener;

public class FragmentInfoPaneBindingLargeImpl extends FragmentInfoPaneBinding implements OnClickListener.Listener {

    /**
     * No layouts are included, so mapBindings has no nested binding to create here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views with ids but no bound expression; mapBindings places them at the given index so
     * the base class can expose them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 13 and 14 are the last of the 15 slots given to mapBindings, after the bound
        // views at 0 to 12.
        sViewsWithIds.put(R.id.fabContainer, 13);
        sViewsWithIds.put(R.id.linearLayoutContainer, 14);
    }

    // views
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton mboundView1;
    /**
     * mboundView1 and mboundView2 only get click listeners, mboundView7 gets a visibility and
     * mboundView8 the altitude text; the base class does not keep these four, so they are held
     * here.
     */
    @NonNull
    private final com.google.android.material.floatingactionbutton.FloatingActionButton mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each callback carries a source id from 1 to 4 that _internalCallbackOnClick maps to a view
     * model action; they are made once and reattached on each full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Begins as all ones, but invalidateAll in the constructor replaces it with 0x800 before any
     * pass reads it. Access is locked on this because property callbacks can set bits while
     * executeBindings is clearing them.
     */
    private long mDirtyFlags = -1L;

    public FragmentInfoPaneBindingLargeImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final android.view.View root) {
        // Locates the views under root and returns a 15-entry array indexed as the private
        // constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentInfoPaneBindingLargeImpl(final androidx.databinding.DataBindingComponent bindingComponent, final android.view.View root, final Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 holds the view model registered in
        // setViewModel.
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
        // Clearing each tag removes the marker mapBindings used to find that view, so later
        // readers of the tag get null.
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
        // Links root back to this binding so the binding can be found from the view.
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 3);
        // Id 4 is later attached to fabStop, 3 to fabPlay, 2 to mboundView2 and 1 to mboundView1.
        mCallback12 = new OnClickListener(this, 4);
        mCallback10 = new OnClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 1);
        // Has to come after all fields are assigned, because it schedules a pass that uses the
        // views and callbacks.
        invalidateAll();
    }

    /**
     * Overwrites pending bits rather than adding to them; 0x800 lies inside every mask tested in
     * executeBindings, so the next pass rewrites all views and listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // Schedules executeBindings rather than running it at once, so several changes before the
        // next frame are handled in one pass.
        requestRebind();
    }

    /**
     * True as long as any bit is set, including the full refresh queued at construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is known. Any other id returns false so the caller can tell this
        // layout lacks it.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.norderen.android.mapapp.infopane.InfoPaneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Passing null unregisters the old model; the next pass then shows the defaults set at the
     * start of executeBindings.
     */
    @Override
    public void setViewModel(@Nullable com.norderen.android.mapapp.infopane.InfoPaneViewModel ViewModel) {
        // Moves the property-change listener in slot 0 to the new model, so its later changes come
        // in through onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR instead of assign, so pending property bits or a pending full refresh are kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that viewModel changed.
        notifyPropertyChanged(BR.viewModel);
        // Bit 0x1 is part of each value mask but not of the 0x800 listener mask, so every property
        // is re-read while listeners stay as they are.
        super.requestRebind();
    }

    /**
     * Returning true makes the base class schedule a rebind; a change reported for any slot other
     * than 0 gives false and is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.norderen.android.mapapp.infopane.InfoPaneViewModel) object, fieldId);
        }
        return false;
    }
    // Maps a changed view model property id to the dirty flag of the bindings that read it.
    private boolean onChangeViewModel(com.norderen.android.mapapp.infopane.InfoPaneViewModel ViewModel, int fieldId) {
        // BR._all means any property may have changed, so it sets 0x1, which every value mask
        // contains.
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
        // Property ids this layout does not use leave the flags alone and report no change, so no
        // rebind follows.
        return false;
    }

    /**
     * Snapshots the dirty bits, reads only the view model properties whose bits are set, then
     * writes only the affected views. Each property's mask is its own bit ORed with 0x1 and 0x800,
     * for example 0xc01 for speed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing together under the lock keeps bits set by a change during this pass
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views when viewModel is null: null text, a null icon state, and
        // false booleans that become GONE or VISIBLE below.
        int viewModelIsExpandedViewVISIBLEViewGONE = 0;
        java.lang.String viewModelSpeed = null;
        int viewModelIsLoggingViewVISIBLEViewGONE = 0;
        java.lang.String viewModelDuration = null;
        com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;
        boolean viewModelMeasuredDistanceVisible = false;
        int viewModelMeasuredDistanceVisibleViewGONEViewVISIBLE = 0;
        java.lang.String viewModelCoordinates = null;
        java.lang.String viewModelMeasuredDistance = null;
        com.norderen.android.mapapp.PathLogState viewModelPathLogState = null;
        boolean viewModelIsLogging = false;
        boolean viewModelIsExpanded = false;
        java.lang.String viewModelDistance = null;
        int viewModelMeasuredDistanceVisibleViewVISIBLEViewGONE = 0;
        java.lang.String viewModelAltitude = null;

        // 0xfff spans all input bits from 0x1 to 0x800.
        if ((dirtyFlags & 0xfffL) != 0) {


                // Example: a distance change sets 0x100; 0x100 & 0x805 is zero, so isLogging is
                // skipped, while 0x100 & 0x901 is nonzero, so only distance is read and
                // textViewPathLogged updated.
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

                    // read viewModel.isLogging ? View.VISIBLE : View.GONE
                    viewModelIsLoggingViewVISIBLEViewGONE = ((viewModelIsLogging) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }


                // distance feeds textViewPathLogged further down.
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


                // pathLogState picks the fabPlay icon through setIcon below.
                if ((dirtyFlags & 0x803L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pathLogState
                        viewModelPathLogState = viewModel.getPathLogState();
                    }
                }


                // isExpanded controls whether linearLayoutLogInfo is shown.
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

                    // read viewModel.isExpanded ? View.VISIBLE : View.GONE
                    viewModelIsExpandedViewVISIBLEViewGONE = ((viewModelIsExpanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }


                // One flag drives two opposite visibilities: true shows textViewMeasuredDistance
                // and hides mboundView7, false the reverse.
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

                    // read viewModel.measuredDistanceVisible ? View.VISIBLE : View.GONE
                    viewModelMeasuredDistanceVisibleViewVISIBLEViewGONE = ((viewModelMeasuredDistanceVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.measuredDistanceVisible ? View.GONE : View.VISIBLE
                    viewModelMeasuredDistanceVisibleViewGONEViewVISIBLE = ((viewModelMeasuredDistanceVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }


                // speed feeds textViewPathSpeed below.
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
        // Listeners are attached only on a full refresh; a new view model does not need them again
        // because each callback reads mViewModel at click time.
        if ((dirtyFlags & 0x800L) != 0) {
            this.fabPlay.setOnClickListener(mCallback11);
            this.fabStop.setOnClickListener(mCallback12);
            this.mboundView1.setOnClickListener(mCallback9);
            this.mboundView2.setOnClickListener(mCallback10);
        }
        // Without a view model setIcon receives a null state.
        if ((dirtyFlags & 0x803L) != 0) {
            com.norderen.android.mapapp.infrastructure.DataBindingUtils.setIcon(this.fabPlay, viewModelPathLogState);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            this.fabStop.setVisibility(viewModelIsLoggingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.linearLayoutLogInfo.setVisibility(viewModelIsExpandedViewVISIBLEViewGONE);
        }
        // Given these two values, exactly one of the two views is VISIBLE.
        if ((dirtyFlags & 0x821L) != 0) {
            this.mboundView7.setVisibility(viewModelMeasuredDistanceVisibleViewGONEViewVISIBLE);
            this.textViewMeasuredDistance.setVisibility(viewModelMeasuredDistanceVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            // mboundView8 shows the altitude; with no view model its text becomes null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, viewModelAltitude);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewCoordinates, viewModelCoordinates);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewMeasuredDistance, viewModelMeasuredDistance);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPathLogged, viewModelDistance);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPathSpeed, viewModelSpeed);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPathTime, viewModelDuration);
        }
    }
    /**
     * Dispatches a click by the callback's source id; each case reads mViewModel when clicked and
     * does nothing if it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 1 belongs to mboundView1.
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.addLocation();
                }
                break;
            }
            // Id 4 belongs to fabStop.
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.stop();
                }
                break;
            }
            // Id 3 belongs to fabPlay.
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.playPause();
                }
                break;
            }
            // Id 2 belongs to mboundView2.
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.norderen.android.mapapp.infopane.InfoPaneViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.gotoMyLocation();
                }
                break;
            }
        }
    }
}
