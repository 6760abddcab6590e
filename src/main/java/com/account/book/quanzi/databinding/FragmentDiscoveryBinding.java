/*
 * Drives the discovery screen from a DiscoveryVM. The model's avatarUrl, tourist, data, error and
 * loading observables report into dirtyFlags bits 0x1 to 0x10 through onFieldChange.
 * executeBindings takes those bits, re-reads the matching observables and pushes the values to the
 * header icons, title, recycler list, error-driven layout and refresh layout. The model object
 * itself goes to refreshLayout only on a new model or a full rebind. inflate or bind creates the
 * binding, and a tap on actionButton calls loadData.
 */
package com.account.book.quanzi.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.account.book.quanzi.R;

/**
 * Binds a DiscoveryVM to the discovery screen. Bits 0x1 to 0x10 stand for local field ids 0 to 4,
 * 0x20 for a new view model, and 0x40 for the full rebind from invalidateAll().
 */
public class FragmentDiscoveryBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * With no included layouts, only topLayout is found by id, because it has no binding tag in
     * the layout. The static map ties R.id.fl_top to index 8.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_top, 8);
    }
    // views
    public final android.widget.FrameLayout topLayout;
    public final android.widget.ImageView leftIconView;
    public final android.widget.ImageView rightIconView;
    public final android.widget.TextView titleView;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.LinearLayout contentLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.Button actionButton;
    public final com.account.book.quanzi.personal.views.RefreshLayout refreshLayout;
    // variables
    private com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryVM viewModel;
    // listeners
    private final View.OnClickListener clickListener;

    /**
     * Builds the binding around an inflated root. The inflate methods reach it through
     * DataBindingUtil, and bind() reaches it after checking the root's tag.
     */
    public FragmentDiscoveryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 5 matches local field ids 0 to 4, which onFieldChange handles.
        super(bindingComponent, root, 5);
        // The array holds 9 slots: index 0 is the root, indexes 1 to 7 are the tagged views and
        // index 8 is the id-mapped top layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // There is no setTag(null) here, because this view was matched by its id and not by a
        // binding tag.
        this.topLayout = (android.widget.FrameLayout) bindings[8];
        this.leftIconView = (android.widget.ImageView) bindings[1];
        this.leftIconView.setTag(null);
        this.rightIconView = (android.widget.ImageView) bindings[2];
        this.rightIconView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[3];
        this.titleView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[6];
        this.contentLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[5];
        this.recyclerView.setTag(null);
        this.actionButton = (android.widget.Button) bindings[7];
        this.actionButton.setTag(null);
        this.refreshLayout = (com.account.book.quanzi.personal.views.RefreshLayout) bindings[4];
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
    /**
     * Starts with every bit set. The constructor's call to invalidateAll() narrows it to 0x40.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAvatarUrl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTouristFlag((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDataField((android.databinding.ObservableField<com.account.book.quanzi.personal.discovery.model.DiscoveryData>) object, fieldId);
            case 3 :
                return onChangeErrorFlag((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeLoadingFlag((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 drives the avatar image in rightIconView.
     */
    private boolean onChangeAvatarUrl(android.databinding.ObservableField<java.lang.String> AvatarUrl, int fieldId) {
        switch (fieldId) {
            // field id 0 stands for a change of the whole observable
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives the visibility of both icons and of titleView.
     */
    private boolean onChangeTouristFlag(android.databinding.ObservableBoolean TouristFlag, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives the data handed to the recycler view.
     */
    private boolean onChangeDataField(android.databinding.ObservableField<com.account.book.quanzi.personal.discovery.model.DiscoveryData> DataField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives the visibility of contentLayout.
     */
    private boolean onChangeErrorFlag(android.databinding.ObservableBoolean ErrorFlag, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives the refreshing state of refreshLayout.
     */
    private boolean onChangeLoadingFlag(android.databinding.ObservableBoolean LoadingFlag, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        int viewModelTouristViewGONEViewVISIBLE = 0;
        int viewModelTouristViewVISIBLEViewGONE = 0;
        java.lang.String viewModelAvatarUrlGetValue = null;
        com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryVM viewModel = this.viewModel;
        com.account.book.quanzi.personal.discovery.model.DiscoveryData viewModelDataGetValue = null;
        android.databinding.ObservableBoolean viewModelTourist = null;
        android.databinding.ObservableField<java.lang.String> viewModelAvatarUrl = null;
        android.databinding.ObservableField<com.account.book.quanzi.personal.discovery.model.DiscoveryData> viewModelData = null;
        android.databinding.ObservableBoolean viewModelError = null;
        boolean viewModelErrorGet = false;
        boolean viewModelLoadingGet = false;
        int viewModelErrorViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelLoading = null;
        boolean viewModelTouristGet = false;

        // 0x7f covers every input bit. If it is clear, all reads are skipped and every later write
        // is skipped too.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.avatarUrl
                        viewModelAvatarUrl = viewModel.avatarUrl;
                    }
                    // Points local id 0 at the model's current avatarUrl observable so that its
                    // changes come back as bit 0x1.
                    updateRegistration(0, viewModelAvatarUrl);


                    if (viewModelAvatarUrl != null) {
                        // read viewModel.avatarUrl.get()
                        viewModelAvatarUrlGetValue = viewModelAvatarUrl.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.tourist
                        viewModelTourist = viewModel.tourist;
                    }
                    updateRegistration(1, viewModelTourist);


                    // A missing model or observable leaves tourist false, which shows both icons
                    // and hides the title.
                    if (viewModelTourist != null) {
                        // read viewModel.tourist.get()
                        viewModelTouristGet = viewModelTourist.get();
                    }
                if((dirtyFlags & 0x62L) != 0) {
                    if(viewModelTouristGet) {
                            dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModelTourist.get() ? View.GONE : View.VISIBLE
                    viewModelTouristViewGONEViewVISIBLE = ((viewModelTouristGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                    // read viewModelTourist.get() ? View.VISIBLE : View.GONE
                    viewModelTouristViewVISIBLEViewGONE = ((viewModelTouristGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.data
                        viewModelData = viewModel.data;
                    }
                    updateRegistration(2, viewModelData);


                    // With no model or no data observable, bindDiscoveryData receives null.
                    if (viewModelData != null) {
                        // read viewModel.data.get()
                        viewModelDataGetValue = viewModelData.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.error
                        viewModelError = viewModel.error;
                    }
                    updateRegistration(3, viewModelError);


                    // An error value of true shows contentLayout. A false value, a missing
                    // observable or a missing model hides it.
                    if (viewModelError != null) {
                        // read viewModel.error.get()
                        viewModelErrorGet = viewModelError.get();
                    }
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelErrorGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModelError.get() ? View.VISIBLE : View.GONE
                    viewModelErrorViewVISIBLEViewGONE = ((viewModelErrorGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    updateRegistration(4, viewModelLoading);


                    // A missing loading observable or model passes false to bindRefreshing.
                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {
            // The two icons and the title always get opposite visibilities from the single tourist
            // value.
            this.leftIconView.setVisibility(viewModelTouristViewGONEViewVISIBLE);
            this.rightIconView.setVisibility(viewModelTouristViewGONEViewVISIBLE);
            this.titleView.setVisibility(viewModelTouristViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The avatar loads on its own bit, independently of tourist, so rightIconView may
            // receive an image while it is hidden.
            com.account.book.quanzi.databindings.ImageViewDataBinding.loadCircleImageUrl(this.rightIconView, viewModelAvatarUrlGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.contentLayout.setVisibility(viewModelErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Runs only on a data change, a new model or a full rebind.
            com.account.book.quanzi.personal.discovery.databindings.DiscoveryRecyclerViewDataBinding.bindDiscoveryData(this.recyclerView, viewModelDataGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // The listener is attached only on the 0x40 full rebind, because the click handler
            // reads the current model at tap time.
            this.actionButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The mask 0x60 leaves out all field bits, so the model object reaches refreshLayout
            // only when it is replaced or on a full rebind. A null model is passed as null.
            com.account.book.quanzi.personal.discovery.databindings.RefreshLayoutDataBinding.bindViewModel(this.refreshLayout, viewModel);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // This comes after bindViewModel in the same pass, so when both run, the model is
            // handed over before the refreshing state is set.
            com.account.book.quanzi.personal.discovery.databindings.RefreshLayoutDataBinding.bindRefreshing(this.refreshLayout, viewModelLoadingGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int mSourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryVM viewModel = this.viewModel;



        // The tap calls loadData only when a model is set, and otherwise does nothing. mSourceId
        // is not consulted because only one listener exists.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.loadData();
        }
    }
    /**
     * The model is stored before 0x20 is set so that the scheduled pass reads it.
     * notifyPropertyChanged(1) reports variable id 1 to observers of this binding.
     */
    public void setViewModel(com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Variable id 1 is viewmodel, the only variable of this layout; any other id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                // A value of another type throws a ClassCastException here rather than returning
                // false.
                setViewModel((com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryVM) variable);
                return true;
        }
        return false;
    }

    /**
     * Overwrites pending bits with 0x40, which matches every mask in executeBindings, so a full
     * refresh follows.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Uses the default binding component set through DataBindingUtil.
     */
    public static FragmentDiscoveryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDiscoveryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates R.layout.fragment_discovery under root, attaching it only when attachToRoot is
        // true, and casts the binding that DataBindingUtil returns for that layout.
        return (FragmentDiscoveryBinding)android.databinding.DataBindingUtil.inflate(inflater, com.account.book.quanzi.R.layout.fragment_discovery, root, attachToRoot, bindingComponent);
    }
    public static FragmentDiscoveryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with the fragment_discovery layout; any other tag, or no tag,
        // throws a RuntimeException.
        if (!"layout/fragment_discovery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDiscoveryBinding(bindingComponent, view);
    }

}
