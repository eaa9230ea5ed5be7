/*
 * Binds a CheckoutViewModel to the checkout layout. The constructor locates the views once.
 * Changes on the model set bits in mDirtyFlags, and executeBindings later copies only the affected
 * values into the views. setViewModel registers the model as observed field 0, so its property
 * notifications reach onChangeViewModel, which maps each property id to one dirty bit. Two paths
 * run the other way: the check box's inverse listener writes acceptTerms back into the model, and
 * the two buttons call the model through _internalCallbackOnClick. Every method here reads and
 * writes mDirtyFlags under this object's lock.
 */
package com.norderen.android.mapapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.generated.callback.OnClickListener;
import com.norderen.android.mapapp.print.CheckoutViewModel;

public class ActivityCheckoutBindingImpl extends ActivityCheckoutBinding implements com.norderen.android.mapapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the toolbar include and the button container are looked up by id, into binding
        // slots 10 and 11; the constructor reads the other views from slots 0 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_include, 10);
        sViewsWithIds.put(R.id.buttonContainer, 11);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView productInfoView;
    @NonNull
    private final android.widget.TextView totalView;
    @NonNull
    private final android.widget.CheckBox acceptTermsCheckBox;
    @NonNull
    private final android.widget.Button checkoutButton;
    @NonNull
    private final android.widget.Button doneButton;
    // listeners
    private final View.OnClickListener mAndroidViewViewOnClickListener;
    private final View.OnClickListener mAndroidViewViewOnClickListener1;
    // Inverse Binding Event Handlers
    private InverseBindingListener acceptTermsCheckBoxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.acceptTerms
            //         is viewModel.setAcceptTerms(((boolean) (callbackArg_0)))
            boolean callbackArg_0 = acceptTermsCheckBox.isChecked();
            // The model is read when the box changes; if no model is bound, the new checked state
            // is dropped and lives only in the check box.
            CheckoutViewModel viewModel = mViewModel;
            boolean viewModelAcceptTermsJavaLangObjectNull = false;
            viewModelAcceptTermsJavaLangObjectNull = (viewModel) != (null);
            if (viewModelAcceptTermsJavaLangObjectNull) {
                viewModel.setAcceptTerms(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings fills a 12-entry array, one slot per view, which the private constructor unpacks
     * by index.
     */
    public ActivityCheckoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCheckoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects, matching the single registration slot that
        // setViewModel uses for the view model.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (android.webkit.WebView) bindings[7]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[10]
            );
        this.klarnaWebView.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.productInfoView = (android.widget.TextView) bindings[3];
        this.productInfoView.setTag(null);
        this.totalView = (android.widget.TextView) bindings[4];
        this.totalView.setTag(null);
        this.acceptTermsCheckBox = (android.widget.CheckBox) bindings[6];
        this.acceptTermsCheckBox.setTag(null);
        this.checkoutButton = (android.widget.Button) bindings[8];
        this.checkoutButton.setTag(null);
        this.doneButton = (android.widget.Button) bindings[9];
        this.doneButton.setTag(null);
        this.progressBar2.setTag(null);
        this.termsView.setTag(null);
        setRootTag(root);
        // listeners
        mAndroidViewViewOnClickListener = new OnClickListener(this, 1);
        mAndroidViewViewOnClickListener1 = new OnClickListener(this, 2);
        // Runs after both listeners exist, because the first pass, driven by bit 0x80, attaches
        // them to the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit; every mask tested in executeBindings contains it,
                // so the next pass rewrites every view and attaches the listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel
        if (19 == variableId) {
            setViewModel((com.norderen.android.mapapp.print.CheckoutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.norderen.android.mapapp.print.CheckoutViewModel ViewModel) {
        // Registering under local field 0 moves observation to the new model, so only that model's
        // property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every model-driven mask, so a new model refreshes all of those views,
            // but not the one-time setup gated by 0x80.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.norderen.android.mapapp.print.CheckoutViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CheckoutViewModel ViewModel, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // showProgressBar
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // formattedProductInfo
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // productTotal
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // acceptTerms
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // showWebView
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // checkoutState
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one locked step means a change that arrives while the
        // views are being set marks a fresh bit for the next pass, rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.Spanned viewModelProductTotal = null;
        boolean viewModelCheckoutStateViewModelStateComplete = false;
        boolean viewModelAcceptTerms = false;
        java.lang.String viewModelCheckoutState = null;
        boolean viewModelCheckoutStateViewModelStatePreCreateOrder = false;
        boolean viewModelShowProgressBar = false;
        int viewModelCheckoutStateViewModelStateCompleteInt0Int8 = 0;
        // Taken once into a local variable, so every read in this pass uses the same model
        // reference.
        com.norderen.android.mapapp.print.CheckoutViewModel viewModel = mViewModel;
        int viewModelCheckoutStateViewModelStatePreCreateOrderInt0Int8 = 0;
        android.text.Spanned viewModelFormattedProductInfo = null;
        boolean viewModelShowWebView = false;
        int viewModelShowWebViewInt0Int8 = 0;
        int viewModelShowProgressBarInt0Int4 = 0;

        // 0xff covers all eight bits this class sets, and every mask below lies inside it, so with
        // no bits set nothing is read or written.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask is the property's bit plus 0x1 and 0x80. For example, 0x89 = 0x80 | 0x8 |
            // 0x1, so productTotal is re-read only when it changes, the model changes, or
            // everything is refreshed. With a null model the value stays null.
            if ((dirtyFlags & 0x89L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.productTotal
                        viewModelProductTotal = viewModel.getProductTotal();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkoutState
                        viewModelCheckoutState = viewModel.getCheckoutState();
                    }


                    // read viewModel.checkoutState == "STATE_COMPLETE"
                    viewModelCheckoutStateViewModelStateComplete = viewModelCheckoutState == "STATE_COMPLETE";
                    // read viewModel.checkoutState == "STATE_PRE_CREATE_ORDER"
                    viewModelCheckoutStateViewModelStatePreCreateOrder = viewModelCheckoutState == "STATE_PRE_CREATE_ORDER";
                // With a null model the state stays null, so both comparisons are false and both
                // buttons become GONE. Bits 0x100 to 0x800 record the branch taken in the local
                // copy only, and no later check reads them; the same applies to 0x1000 to 0x8000
                // below.
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewModelCheckoutStateViewModelStateComplete) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewModelCheckoutStateViewModelStatePreCreateOrder) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showProgressBar
                        viewModelShowProgressBar = viewModel.getShowProgressBar();
                    }
                if((dirtyFlags & 0x83L) != 0) {
                    if(viewModelShowProgressBar) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
            // A null model leaves this false, so the check box is unchecked.
            if ((dirtyFlags & 0x91L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.acceptTerms
                        viewModelAcceptTerms = viewModel.getAcceptTerms();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.showWebView
                        viewModelShowWebView = viewModel.getShowWebView();
                    }
                if((dirtyFlags & 0xa1L) != 0) {
                    if(viewModelShowWebView) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.formattedProductInfo
                        viewModelFormattedProductInfo = viewModel.getFormattedProductInfo();
                    }
            }


            // read viewModel.showWebView ? VISIBLE : GONE
            viewModelShowWebViewInt0Int8 = ((viewModelShowWebView) ? (0) : (8));





            // read viewModel.checkoutState == "STATE_COMPLETE" ? VISIBLE : GONE
            viewModelCheckoutStateViewModelStateCompleteInt0Int8 = (viewModelCheckoutStateViewModelStateComplete) ? (0) : (8);
            // read viewModel.checkoutState == "STATE_PRE_CREATE_ORDER" ? VISIBLE : GONE
            viewModelCheckoutStateViewModelStatePreCreateOrderInt0Int8 = (viewModelCheckoutStateViewModelStatePreCreateOrder) ? (0) : (8);


            // read viewModel.showProgressBar ? VISIBLE : INVISIBLE
            viewModelShowProgressBarInt0Int4 = ((viewModelShowProgressBar) ? (0) : (4));
        }
        // Visibility values are View constants: 0 is VISIBLE, 8 is GONE and 4 is INVISIBLE, so the
        // progress bar keeps its space when hidden. Values computed above for properties that were
        // not re-read hold defaults, but each is applied only under the same mask that guarded its
        // read.
        if ((dirtyFlags & 0xa1L) != 0) {

            this.klarnaWebView.setVisibility(viewModelShowWebViewInt0Int8);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productInfoView, viewModelFormattedProductInfo);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalView, viewModelProductTotal);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            // Setting the checked state can trigger the inverse listener, which writes back the
            // same value, and the adapter changes the box only when its state differs.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.acceptTermsCheckBox, viewModelAcceptTerms);
        }
        // Only invalidateAll sets 0x80, so the listeners and the terms text are applied on a full
        // refresh, not on every model change. The terms string resource is parsed as HTML before
        // it is shown.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.acceptTermsCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, acceptTermsCheckBoxandroidCheckedAttrChanged);
            this.checkoutButton.setOnClickListener(mAndroidViewViewOnClickListener);
            this.doneButton.setOnClickListener(mAndroidViewViewOnClickListener1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.termsView, android.text.Html.fromHtml(termsView.getResources().getString(R.string.print_terms)));
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The checkout button shows only in the pre-create-order state and the done button
            // only in the complete state; any other state hides both.
            this.checkoutButton.setVisibility(viewModelCheckoutStateViewModelStatePreCreateOrderInt0Int8);
            this.doneButton.setVisibility(viewModelCheckoutStateViewModelStateCompleteInt0Int8);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            this.progressBar2.setVisibility(viewModelShowProgressBarInt0Int4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read at click time, so a click with no model bound does nothing.
        CheckoutViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        // sourceId matches the ids given to the listeners in the constructor, and an unknown id is
        // ignored.
        switch(sourceId) {
            case 1: {
                viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.checkout();
                }
                break;
            }
            case 2: {
                viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.done();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
