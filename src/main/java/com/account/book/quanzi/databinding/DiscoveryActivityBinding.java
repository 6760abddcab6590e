/*
 * Binds the discovery screen's recycler view to the activities list of a DiscoveryActivityVM.
 * mDirtyFlags holds three bits: 0x1 for a change in the list, 0x2 for a new view model and 0x4 for
 * a full refresh. Any of them makes executeBindings re-read the list, move the list listener onto
 * it and hand it to bindDiscoveryActivityItems; the more layout is only looked up by id and never
 * bound.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.discovery.databindings.DiscoveryRecyclerViewDataBinding;
import com.account.book.quanzi.personal.discovery.model.DiscoveryActivity;
import com.account.book.quanzi.personal.discovery.view.DiscoveryActivityRecyclerView;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryActivityVM;

public class DiscoveryActivityBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the more layout has an id without a bound expression; it lands in slot 2.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_layout, 2);
    }

    public final LinearLayout moreLayout;
    public final DiscoveryActivityRecyclerView recyclerView;
    private final RelativeLayout rootLayout;
    private DiscoveryActivityVM viewModel;
    /**
     * Touched only under synchronized (this).
     */
    private long mDirtyFlags;

    public DiscoveryActivityBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, the activities list.
        super(bindingComponent, root, 1);
        // invalidateAll() below replaces this with 0x4, so the first pass hands the list to the
        // recycler view.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moreLayout = (LinearLayout) bindings[2];
        this.recyclerView = (DiscoveryActivityRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DiscoveryActivityBinding bind(View view, DataBindingComponent component) {
        if (!"layout/discovery_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscoveryActivityBinding(component, view);
    }

    private boolean onActivitiesChanged(ObservableList<DiscoveryActivity> list, int fieldId) {
        // Changes to the list's contents arrive with fieldId 0, so inserts, removals and
        // replacements all set bit 0x1.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(DiscoveryActivityVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Reports variable id 1, viewmodel, as changed to listeners of this binding.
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
                setViewModel((DiscoveryActivityVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onActivitiesChanged((ObservableList<DiscoveryActivity>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DiscoveryActivityVM vm = this.viewModel;
        ObservableList<DiscoveryActivity> activities = null;
        // Mask 7 covers all three bits, so every pass re-reads the list; for example a list insert
        // sets 0x1, 0x1 & 7 is nonzero, and the whole list is handed over again.
        if ((dirtyFlags & 7L) != 0) {
            if (vm != null) {
                // read viewModel.activities
                activities = vm.activities;
            }
            // With no view model this unregisters slot 0, and the recycler view then receives
            // null.
            updateRegistration(0, activities);
        }
        if ((dirtyFlags & 7L) != 0) {
            DiscoveryRecyclerViewDataBinding.bindDiscoveryActivityItems(this.recyclerView, activities);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits; 0x4 alone is enough because any set bit triggers the same
            // full pass.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
