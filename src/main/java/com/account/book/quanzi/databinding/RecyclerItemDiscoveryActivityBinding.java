package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.account.book.quanzi.databindings.ImageViewDataBinding;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryActivityItemVM;

/**
 * Binds the activity item layout. Dirty bits: 0x1 imageUrl changed, 0x2 view model replaced, 0x4
 * full invalidation. 0x7 means any of them.
 */
public class RecyclerItemDiscoveryActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    public final ImageView ivIcon;
    private final RelativeLayout rootLayout;

    public RecyclerItemDiscoveryActivityBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, which watches the view model's imageUrl.
        super(bindingComponent, root, 1);

        // Two views: index 0 is the root and index 1 is the icon. No views are mapped by ID only.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.ivIcon = (ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * bind
     *
     * @param view      root view
     * @param component bindingComponent
     * @return binding
     */
    public static RecyclerItemDiscoveryActivityBinding bind(View view, DataBindingComponent component) {
        // the root view must carry this layout's tag
        if (!"layout/recycler_item_discovery_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerItemDiscoveryActivityBinding(component, view);
    }

    private boolean onLocalFieldImageUrl(ObservableField<String> localFieldImageUrl, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private DiscoveryActivityItemVM viewModel;

    public void setViewModel(DiscoveryActivityItemVM mViewModel) {
        this.viewModel = mViewModel;

        // Set before the rebind request so that the next pass re-reads imageUrl from the new view
        // model.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
                setViewModel((DiscoveryActivityItemVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        switch (localFieldId) {
            case 0:
                result = onLocalFieldImageUrl((ObservableField<String>) object, fieldId);
                break;
        }
        return result;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String imageUrlGet = null;
        ObservableField<String> imageUrl = null;
        DiscoveryActivityItemVM viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                imageUrl = viewModel.imageUrl;
            }
            // Re-registering follows the current view model's field, so changes on a replaced one
            // no longer mark this binding dirty.
            updateRegistration(0, imageUrl);


            if (imageUrl != null) {
                imageUrlGet = imageUrl.get();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // A null view model or imageUrl passes null.
            ImageViewDataBinding.loadRoundImageUrl(this.ivIcon, imageUrlGet, 4);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x4 is set. It falls inside 0x7, so the next pass reloads the icon.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
