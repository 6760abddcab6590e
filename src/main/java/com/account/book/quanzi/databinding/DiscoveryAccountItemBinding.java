/*
 * Binds one account row to a DiscoveryAccountVM, putting its amount, description and name strings
 * into three text views and its icon resource id into the image view. Each of the four observed
 * fields owns a bit in mDirtyFlags, 0x10 marks a new view model and 0x20 a full refresh. Callbacks
 * and setViewModel only set bits and request a rebind; executeBindings takes and clears them under
 * the lock and updates only the views whose fields changed.
 */
package com.account.book.quanzi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.book.quanzi.personal.discovery.viewmodel.DiscoveryAccountVM;

public class DiscoveryAccountItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view in this layout is bound, so mapBindings needs no id table.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView icon;
    private final TextView balanceText;
    private final TextView remarkText;
    private final TextView nameText;
    private final RelativeLayout rootLayout;
    private DiscoveryAccountVM viewModel;
    /**
     * Bits: 0x1 amountText, 0x2 accountDesc, 0x4 accountName, 0x8 attributeIcon, 0x10 view model,
     * 0x20 full refresh; touched only under synchronized (this).
     */
    private long mDirtyFlags;

    public DiscoveryAccountItemBinding(DataBindingComponent bindingComponent, View root) {
        // 4 observable slots, one per view-model field, numbered as in onFieldChange.
        super(bindingComponent, root, 4);
        // invalidateAll() below replaces this with 0x20. Every mask in executeBindings() includes
        // that bit, so the first pass binds all views.
        this.mDirtyFlags = -1;
        // 5 views: the root layout at slot 0 and the four bound children at slots 1 to 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.balanceText = (TextView) bindings[2];
        this.balanceText.setTag(null);
        this.remarkText = (TextView) bindings[3];
        this.remarkText.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DiscoveryAccountItemBinding bind(View view, DataBindingComponent component) {
        // Refuses any view whose root tag is not this layout's marker.
        if (!"layout/discovery_account_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscoveryAccountItemBinding(component, view);
    }

    private boolean onAmountTextChanged(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a whole-value change, sets the amount bit; other ids return false
            // and request nothing.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onRemarkChanged(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onAccountNameChanged(ObservableField<String> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onIconChanged(ObservableField<Integer> observableField, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(DiscoveryAccountVM vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x10 falls inside all four section masks, so replacing the view model re-reads and
            // re-registers every field.
            this.mDirtyFlags |= 0x10;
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
                setViewModel((DiscoveryAccountVM) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 amountText, 1 accountDesc, 2 accountName, 3 attributeIcon, as registered in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onAmountTextChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onRemarkChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onAccountNameChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onIconChanged((ObservableField<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear in one locked step, so a change that lands during view updates
            // sets a new bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String nameGet = null;
        String remarkGet = null;
        String balanceGet = null;
        Integer iconValue = null;
        int iconGet = 0;
        DiscoveryAccountVM vm = this.viewModel;
        ObservableField<String> name = null;
        ObservableField<String> remark = null;
        ObservableField<String> balance = null;
        ObservableField<Integer> icon = null;
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: an accountDesc change sets 0x2, which matches only 0x32 among the section
            // masks, so only the description is re-read and only the remark text is set.
            if ((dirtyFlags & 0x31L) != 0) {
                if (vm != null) {
                    // read viewModel.amountText
                    balance = vm.amountText;
                }
                // Moves slot 0's listener to the current amountText field, or drops it when there
                // is no view model.
                updateRegistration(0, balance);
                if (balance != null) {
                    balanceGet = balance.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (vm != null) {
                    // read viewModel.accountDesc
                    remark = vm.accountDesc;
                }
                updateRegistration(1, remark);
                if (remark != null) {
                    remarkGet = remark.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (vm != null) {
                    // read viewModel.accountName
                    name = vm.accountName;
                }
                updateRegistration(2, name);
                if (name != null) {
                    nameGet = name.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (vm != null) {
                    // read viewModel.attributeIcon
                    icon = vm.attributeIcon;
                }
                updateRegistration(3, icon);
                if (icon != null) {
                    iconValue = icon.get();
                }
                // A null icon value, including when no view model is set, becomes resource id 0.
                iconGet = DynamicUtil.safeUnbox(iconValue);
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.icon.setImageResource(iconGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.balanceText, nameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.remarkText, remarkGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, balanceGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone matches every section mask, so it replaces any pending bits.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * True while any change is still waiting for executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
