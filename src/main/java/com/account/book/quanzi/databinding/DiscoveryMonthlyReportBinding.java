/*
 * Shows the title of a DiscoveryCommonCardVM in a text view; the image view is found by id and
 * left unbound. A title change, a new view model or a full invalidation sets a dirty bit and
 * requests a rebind. Mask 7 covers all three bits, so any pending bit makes executeBindings
 * re-read the title and set the text.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryCommonCardVM;

/**
 * Binds the title of a DiscoveryCommonCardVM. Dirty bits: 1 title field changed, 2 view model
 * replaced, 4 full rebind.
 */
public class DiscoveryMonthlyReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The image view is listed here so that it is found by id. As a result it keeps its tag and
     * gets no binding.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView image;
    private final RelativeLayout root;
    public final TextView title;
    private long dirtyFlags = -1;
    private DiscoveryCommonCardVM viewModel;

    static {
        sViewsWithIds.put(R.id.iv_image, 2);
    }

    public DiscoveryMonthlyReportBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, id 0, is used for the title field.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.image = (ImageView) bindings[2];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with the full-rebind bit. Any earlier bits are still covered,
            // because mask 7 includes bit 4.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the title, is observed; any other slot returns false and requests nothing.
        switch (localFieldId) {
            case 0:
                return onChangeVmTitle((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVmTitle(ObservableField<String> VmTitle, int fieldId) {
        // Field id 0 is the whole-value change; other ids are ignored.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(DiscoveryCommonCardVM ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 re-reads the title from the new view model on the next pass.
            this.dirtyFlags |= 2;
        }
        // Property id 1 is the same id that setVariable maps to the view model.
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
                setViewModel((DiscoveryCommonCardVM) variable);
                return true;
        }
        return false;
    }

    public static DiscoveryMonthlyReportBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws instead of being bound.
        if ("layout/discovery_monthly_report_0".equals(view.getTag())) {
            return new DiscoveryMonthlyReportBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String vmTitleGet = null;
        // Clearing the flags while holding the lock lets a change that arrives during binding
        // schedule a new pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DiscoveryCommonCardVM vm = this.viewModel;
        if ((7 & dirtyFlags) != 0) {
            ObservableField<String> vmTitle;
            if (vm != null) {
                vmTitle = vm.title;
            } else {
                vmTitle = null;
            }
            // Re-registers slot 0 on the current view model's title, so the title of a replaced
            // model stops triggering rebinds.
            updateRegistration(0, vmTitle);
            if (vmTitle != null) {
                vmTitleGet = vmTitle.get();
            }
        }
        if ((7 & dirtyFlags) != 0) {
            // With no view model or no title field, null is passed as the text rather than the old
            // text being kept.
            TextViewBindingAdapter.setText(this.title, vmTitleGet);
        }
    }
}
