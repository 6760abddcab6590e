/*
 * Binds the discovery pager page layout, whose only mapped child is a GridLayout found by id; no
 * view takes a value from DiscoveryViewPagerVM. The constructor maps the root and the grid and
 * then calls invalidateAll. executeBindings only clears the dirty bits, so a rebind changes no
 * view. The stored view model is not read anywhere in this class.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryViewPagerVM;

public class ViewPagerDiscoveryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.grid_layout, 1);
    }

    private long mDirtyFlags = -1L;

    public final GridLayout gridLayout;
    private final RelativeLayout rootLayout;

    public ViewPagerDiscoveryBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, so onFieldChange has nothing to route and always returns false.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.gridLayout = (GridLayout) bindings[1];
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
    public static ViewPagerDiscoveryBinding bind(View view, DataBindingComponent component) {
        // the root view must carry this layout's tag
        if (!"layout/view_pager_discovery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewPagerDiscoveryBinding(component, view);
    }

    private DiscoveryViewPagerVM viewModel;

    public void setViewModel(DiscoveryViewPagerVM mViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, so nothing on
        // screen reacts to the call.
        this.viewModel = mViewModel;
    }

    /**
     * Variable id 1 is viewmodel, the only variable of this layout; any other id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                setViewModel((DiscoveryViewPagerVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing the flags is the whole pass, and it is what lets hasPendingBindings report
            // false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit this class sets after construction; it just marks a pass as
            // pending.
            mDirtyFlags = 0x2L;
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
